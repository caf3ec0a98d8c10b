/*
 * Labels chart values as whole numbers. The cast truncates, so 4.99 shows as "4" and -0.5 as "0".
 */
package com.zalronix.remotemanager;

class IntValueFormatter implements com.github.mikephil.charting.utils.ValueFormatter {
    final SuoDingVisitsStatisticActivity activity;

    IntValueFormatter(SuoDingVisitsStatisticActivity activity) {
        this.activity = activity;
    }

    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
