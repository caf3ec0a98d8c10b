/*
 * Finishes a data sync on the UI thread using the result from the sync worker. It closes the
 * progress dialog and logs out if the result carries the expired-token code. Otherwise it updates
 * the unsynced-count label, shows a result dialog, triggers the version check and phone-setting
 * upload, records the sync time and clears the pushNotifiedTables2Update preference.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.DaemonAlarmService;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.Calendar;

class SyncDoneTask implements Runnable {
    
    final SyncTask owner;
    
    final long syncResult;
    
    SyncDoneTask(SyncTask owner, long syncResult) {
        this.owner = owner;
        this.syncResult = syncResult;
    }
    
    @Override
    public void run() {
        if (owner.activity.progressDialog != null && owner.activity.progressDialog.isShowing()) {
            owner.activity.progressDialog.dismiss();
            owner.activity.progressDialog = null;
        }
        
        // Errors arrive as negative values, so the result is negated before comparing: -N matches
        // code N. Logging out returns early and skips every later step.
        if(syncResult < 0 && ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == -syncResult) {
            owner.activity.logout(true);
            return;
        }

        // 更新待上传提示
        long unsyncRecordNumber = owner.activity.countUnsyncedRecords();
        // A positive count is appended to the label; 3 gives the sync text followed by (3条未提交).
        // Zero shows the plain text.
        if (unsyncRecordNumber > 0) {
            owner.activity.syncDataView.setText(owner.activity.getString(R.string.sync_data) + " (" + unsyncRecordNumber
                    + "条未提交)");
        } else {
            owner.activity.syncDataView.setText(owner.activity.getString(R.string.sync_data));
        }
        
        // Any negative result gets the partial-failure message; zero or a positive result gets the
        // completion message.
        new DialogBuilder(owner.activity.getContext())
                .setMessage(syncResult < 0 ? "部分数据同步失败，请检查网络后再试。" : "同步数据完成")
                .setPositiveButton("确定", new SyncResultDialogListener(this)).show();

        DaemonAlarmService.requestApkVersionCheck();

        DaemonAlarmService.uploadPhoneSystemSetting();
        
        // The sync time is stored even after a partial failure, because only the expired-token
        // case returns early.
        MainApplication.getPrefs().edit().putLong("offlineDbLastSyncTime", Calendar.getInstance().getTimeInMillis())
                .commit();

        // 清除通知过的数据表为“本地数据库有新数据”
        MainApplication.getPrefs().edit().remove("pushNotifiedTables2Update").commit();
    }
}
