package com.zalronix.remotemanager;

import android.annotation.SuppressLint;

class ChartSelectListener implements com.github.mikephil.charting.listener.OnChartValueSelectedListener {
    final SuoDingVisitsStatisticActivity activity;

    ChartSelectListener(SuoDingVisitsStatisticActivity activity) {
        this.activity = activity;
    }

    public void onNothingSelected() {
    }

    @SuppressLint({"NewApi"})
    public void onValueSelected(com.github.mikephil.charting.data.Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.Highlight highlight) {
        VisitStatItem item;
        if (entry != null) {
            // Uses entry.getXIndex() as an index into visitStatistics, so chart entries must keep list
            // order. Null entries are ignored.
            item = this.activity.visitStatistics.get(entry.getXIndex());
            this.activity.showLockedCustomers(item);
        }
    }
}
