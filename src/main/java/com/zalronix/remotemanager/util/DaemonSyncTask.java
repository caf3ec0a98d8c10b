package com.zalronix.remotemanager.util;

import android.util.Log;

import com.zalronix.remotemanager.MainApplication;

/**
 * One automatic sync of the daemon. A refused token (-2, or -3 when the server also asks to reset
 * the offline database) marks the account dead, so the daemon leaves it alone until the next login.
 */
class DaemonSyncTask implements Runnable {

    @Override
    public void run() {
        Log.v(DaemonAlarmService.TAG, "auto sync begin");
        int result = JsonRecordImporter.doSynchronization();
        Log.v(DaemonAlarmService.TAG, "auto sync end, result=" + result);
        if (-2 == result || -3 == result) {
            LoggerManager.getInstance().getErrorLogger().log(DaemonAlarmService.TAG + " token expired, auto sync stopped");
            MainApplication.getPrefs().edit().putBoolean(DaemonAlarmService.PREF_DEAD_ACCOUNT, true).commit();
        } else if (0 == result) {
            CustomizedConfigurationAccessManager.reload(AccountManager.getInstance().getDbHelper());
        }
    }
}
