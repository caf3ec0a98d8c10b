/*
 * Labels amount slices with the value cast to int, which drops the fraction, so 1234.9 shows as
 * 1234.
 */
package com.zalronix.remotemanager;

class AmountChartValueFormatter implements com.github.mikephil.charting.utils.ValueFormatter {

    final ChartRenderTask chartTask;

    AmountChartValueFormatter(ChartRenderTask chartTask) {
        this.chartTask = chartTask;
    }

    @Override
    public String getFormattedValue(float v) {
        return String.valueOf((int) v);
    }
}
