/*
 * Labels chart values as whole numbers by truncating toward zero. For example, 3.9 gives "3" and
 * -2.7 gives "-2".
 */
package com.zalronix.remotemanager;

class IntAxisFormatter implements com.github.mikephil.charting.utils.ValueFormatter {
    final SuoDingVisitsStatisticActivity activity;

    IntAxisFormatter(SuoDingVisitsStatisticActivity activity) {
        this.activity = activity;
    }

    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
