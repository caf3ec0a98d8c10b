/*
 * Labels count slices as whole numbers by casting to int, so the 0.0001 placeholder slice reads 0.
 */
package com.zalronix.remotemanager;

class CountChartValueFormatter implements com.github.mikephil.charting.utils.ValueFormatter {

    final ChartRenderTask chartTask;

    CountChartValueFormatter(ChartRenderTask chartTask) {
        this.chartTask = chartTask;
    }

    @Override
    public String getFormattedValue(float v) {
        return String.valueOf((int) v);
    }
}
