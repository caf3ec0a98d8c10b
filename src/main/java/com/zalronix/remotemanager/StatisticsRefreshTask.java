/*
 * Background refresh started through DataRefreshClickListener. It polls a fixed set of fourteen
 * offline table classes, then hands control to the UI thread to close the loading dialog and show
 * the management view. Polling errors are logged and do not stop that UI step.
 */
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
    /**
     * Gives access to the activity whose loading dialog, log tag and workerThread field this task
     * uses.
     */
    final DataRefreshClickListener listener;

    StatisticsRefreshTask(DataRefreshClickListener dataRefreshClickListener) {
        this.listener = dataRefreshClickListener;
    }

    public void run() {
        try {
            HashSet tableClasses = new HashSet();
            tableClasses.add(DailyReportTable.class);
            tableClasses.add(CustomerMonthlyPurchaseSellStockTable.class);
            tableClasses.add(PriceTable.class);
            tableClasses.add(NoticeTable.class);
            tableClasses.add(OrderTable.class);
            tableClasses.add(VisitationTable.class);
            tableClasses.add(PhotoTable.class);
            tableClasses.add(ProductPreferenceTable.class);
            tableClasses.add(VisitPlanTable.class);
            tableClasses.add(VisitPlanExecutionTable.class);
            tableClasses.add(ExpenseTable.class);
            tableClasses.add(PositionOnInspectionTable.class);
            tableClasses.add(PositionOnRoutineTraceTable.class);
            tableClasses.add(UserTrackTable.class);
            JsonRecordImporter.pollAllOfflineTables(tableClasses);
        } catch (Exception e) {
            // Any exception, including one thrown while building the set, is logged with the
            // activity's log tag. Control then continues to the UI hand-off.
            LoggerManager.getInstance().getErrorLogger().log(e);
            LoggerManager.getInstance().getErrorLogger().log(this.listener.activity.logTag + " refresh statistics fail, err=" + e.toString());
        }
        // The UI step is posted only while workerThread is non-null. If it has been cleared, the
        // loading dialog is left as is and the view is not switched.
        if (this.listener.activity.workerThread != null) {
            this.listener.activity.runOnUiThread(new DismissAndRefreshRunnable(this));
        }
    }
}
