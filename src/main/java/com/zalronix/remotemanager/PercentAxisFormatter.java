/*
 * Formats chart values as percentages with one decimal. For example, 12.345 becomes "12.3%" and 7
 * becomes "7.0%".
 */
package com.zalronix.remotemanager;

class PercentAxisFormatter implements com.github.mikephil.charting.utils.ValueFormatter {
    final SuoDingVisitsStatisticActivity activity;

    PercentAxisFormatter(SuoDingVisitsStatisticActivity activity) {
        this.activity = activity;
    }

    public String getFormattedValue(float value) {
        return String.format("%.1f%%", Float.valueOf(value));
    }
}
