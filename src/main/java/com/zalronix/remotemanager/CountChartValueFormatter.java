package com.zalronix.remotemanager;

/**
 * Labels count values as whole numbers.
 */
class CountChartValueFormatter implements com.b.a.a.i.j {

    final ChartRenderTask chartTask;

    CountChartValueFormatter(ChartRenderTask chartTask) {
        this.chartTask = chartTask;
    }

    @Override
    public String a(float v) {
        // Casting truncates toward zero, so 7.9 shows as 7.
        return String.valueOf((int) v);
    }
}
