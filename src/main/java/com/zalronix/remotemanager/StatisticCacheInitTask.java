/*
 * Runs off the UI thread to refresh the locally cached daily order statistics. It reads the stored
 * version of that table as a time in milliseconds, pulls new records through JsonRecordImporter
 * when that time is an hour or more old, and then posts QueryReadyRunnable.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.OrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Calendar;
import java.util.List;

class StatisticCacheInitTask implements Runnable {

    final OrderStatisticQueryActivity activity;

    StatisticCacheInitTask(OrderStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            long orderCacheUpdateTime = 0;
            Dao<VersionItemTable, String> dao = activity.getDatabaseHelper().getCachedDao(VersionItemTable.class);
            List<VersionItemTable> versionItems = dao.queryForEq("name", OrderDailyStatisticTable.class.getSimpleName());
            if (versionItems != null && !versionItems.isEmpty()) {
                orderCacheUpdateTime = versionItems.get(0).getVersion();
            }

            // A cleared loadThread means the user cancelled; returning here posts nothing, so the
            // screen is never made ready.
            if (activity.loadThread == null) {
                return;
            }

            long currentTime = Calendar.getInstance().getTimeInMillis();
            // 60 * 60 * 1000 = 3,600,000 ms. The refresh runs when the stored time is an hour
            // or more old, so a missing record (0) always triggers it.
            if (currentTime - orderCacheUpdateTime >= 60 * 60 * 1000) {
                // E.g. stored at 10:00 and now 10:59: 59 minutes is below the hour, so no poll
                // runs.
                JsonRecordImporter.pollTable(currentTime, OrderDailyStatisticTable.class);
            }

            if (activity.loadThread == null) {
                return;
            }
        } catch (Exception ex) {
            // Errors are logged but still fall through to QueryReadyRunnable, so the screen is
            // made ready even after a failure.
            LoggerManager.getInstance().getErrorLogger().log(ex);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " init order statistic fail, err=" + ex.toString());
        }

        activity.runOnUiThread(new QueryReadyRunnable(this));
    }
}
