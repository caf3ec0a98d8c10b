package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * UI-thread step after ExpenseSubmitter. It closes the submit dialog, then reacts to the response
 * code.
 */
class SubmitResultPresenter implements Runnable {
    final ExpenseSubmitter task;
    final int responseCode;
    final boolean needResetOfflineDb;

    SubmitResultPresenter(ExpenseSubmitter task, int responseCode, boolean needResetOfflineDb) {
        this.task = task;
        this.responseCode = responseCode;
        this.needResetOfflineDb = needResetOfflineDb;
    }

    public void run() {
        if (task.activity.submitDialog != null && task.activity.submitDialog.isShowing()) {
            task.activity.submitDialog.dismiss();
            task.activity.submitDialog = null;
        }
        // Success shows a non-cancelable dialog whose button closes the edit activity.
        if (ResponseCode.OK == responseCode) {
            new DialogBuilder(task.activity.getContext())
                    .setCancelable(false)
                    .setMessage("\u63d0\u4ea4\u6210\u529f")
                    .setPositiveButton("\u786e\u5b9a", new FinishOnClickListener3(this))
                    .show();
        } else if (ResponseCode.PERMISSION_DENIED == responseCode) {
            new DialogBuilder(task.activity.getContext())
                    .setCancelable(false)
                    .setMessage("\u62b1\u6b49\uff0c\u60a8\u6ca1\u6709\u6743\u9650")
                    .setPositiveButton("\u786e\u5b9a", new NoPermissionDismissListener(this))
                    .show();
        } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
            // 1003 logs out, passing on the offline-database reset flag.
            task.activity.logout(needResetOfflineDb);
        } else {
            new DialogBuilder(task.activity.getContext())
                    .setCancelable(false)
                    .setMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u518d\u8bd5")
                    .setPositiveButton("\u786e\u5b9a", new NetworkErrorDismissListener2(this))
                    .show();
        }
    }
}
