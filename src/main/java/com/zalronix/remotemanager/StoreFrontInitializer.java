/*
 * Prepares the store-front query screen on a worker thread. It reads the stored version for the
 * visitation table, polls that table through JsonRecordImporter when the version is old enough,
 * and then posts StoreFrontPermissionRequester to the UI thread. An expired-token error posts
 * StoreFrontLogoutUpdater instead and stops. A null loadThread, checked before and after the poll,
 * ends the run without posting anything.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class StoreFrontInitializer implements Runnable {
    StoreFrontInitializer(StoreFrontStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<VersionItemTable> versionItems = activity.getDatabaseHelper().getDao(VersionItemTable.class).queryForEq("name", VisitationTable.class.getSimpleName());
            // Uses the first matching row's version, which the check below treats as a time in
            // milliseconds.
            long lastSyncMillis = (null == versionItems || versionItems.isEmpty()) ? 0 : versionItems.get(0).getVersion();

            // Stops without posting if loadThread was cleared during the query.
            if (null == activity.loadThread) {
                return;
            }

            Calendar currentDate = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
            // Syncs only when now minus the stored version is at least 300000 ms, which is 5 minutes.
            // With version 0 the gap is the whole current time, so a sync runs.
            if (currentDate.getTimeInMillis() - lastSyncMillis >= 300000L) {
                // Only the visitation table is polled.
                List<Class> tableClasses = new ArrayList<>(1);
                tableClasses.add(VisitationTable.class);
                long retCode = JsonRecordImporter.pollSpecifiedTables(tableClasses);
                // a negative result carries the error code
                if (retCode < 0) {
                    // Only an expired token acts: for example, a result equal to minus that code
                    // triggers logout, while any other negative code falls through to the
                    // permission step.
                    if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == -retCode) {
                        activity.runOnUiThread(new StoreFrontLogoutUpdater(this));
                        return;
                    }
                }
            }

            // Checked again because the poll can take long enough for the screen to be cancelled
            // meanwhile.
            if (null == activity.loadThread) {
                return;
            }
        } catch (Exception e) {
            // After logging, control still reaches the permission step below.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " init store front statistic fail, err=" + e.toString());
        }

        // Reached after a successful or skipped poll, after a non-token error, and after any
        // exception.
        activity.runOnUiThread(new StoreFrontPermissionRequester(this));
    }

    final StoreFrontStatisticQueryActivity activity;
}
