package com.zalronix.remotemanager;

import android.annotation.SuppressLint;

class ChartSelectListener implements com.b.a.a.g.d {
    final SuoDingVisitsStatisticActivity activity;

    ChartSelectListener(SuoDingVisitsStatisticActivity activity) {
        this.activity = activity;
    }

    public void a() {
    }

    @SuppressLint({"NewApi"})
    public void a(com.b.a.a.e.h entry, int dataSetIndex, com.b.a.a.i.d highlight) {
        VisitStatItem item;
        if (entry != null) {
            // Uses entry.d() as an index into visitStatistics, so chart entries must keep list
            // order. Null entries are ignored.
            item = this.activity.visitStatistics.get(entry.d());
            this.activity.showLockedCustomers(item);
        }
    }
}
