package com.zalronix.remotemanager;

/**
 * Labels chart values as whole numbers.
 */
class AmountChartValueFormatter implements com.b.a.a.i.j {

    final ChartRenderTask chartTask;

    AmountChartValueFormatter(ChartRenderTask chartTask) {
        this.chartTask = chartTask;
    }

    @Override
    public String a(float v) {
        // Casting truncates toward zero, so 12.9 shows as 12.
        return String.valueOf((int) v);
    }
}
