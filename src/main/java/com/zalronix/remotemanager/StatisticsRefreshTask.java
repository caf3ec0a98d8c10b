package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerMonthlyPurchaseSellStockTable;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.PositionOnInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.PositionOnRoutineTraceTable;
import com.zalronix.remotemanager.common.offlinedb.PriceTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.UserTrackTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanExecutionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.HashSet;

class StatisticsRefreshTask implements Runnable {
    final DataRefreshClickListener listener;

    StatisticsRefreshTask(DataRefreshClickListener dataRefreshClickListener) {
        this.listener = dataRefreshClickListener;
    }

    public void run() {
        try {
            HashSet hashSet = new HashSet();
            hashSet.add(DailyReportTable.class);
            hashSet.add(CustomerMonthlyPurchaseSellStockTable.class);
            hashSet.add(PriceTable.class);
            hashSet.add(NoticeTable.class);
            hashSet.add(OrderTable.class);
            hashSet.add(VisitationTable.class);
            hashSet.add(PhotoTable.class);
            hashSet.add(ProductPreferenceTable.class);
            hashSet.add(VisitPlanTable.class);
            hashSet.add(VisitPlanExecutionTable.class);
            hashSet.add(ExpenseTable.class);
            hashSet.add(PositionOnInspectionTable.class);
            hashSet.add(PositionOnRoutineTraceTable.class);
            hashSet.add(UserTrackTable.class);
            JsonRecordImporter.pollAllOfflineTables(hashSet);
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().log(e);
            LoggerManager.getInstance().getErrorLogger().log(this.listener.activity.logTag + " refresh statistics fail, err=" + e.toString());
        }
        if (this.listener.activity.workerThread != null) {
            this.listener.activity.runOnUiThread(new DismissAndRefreshRunnable(this));
        }
    }
}
