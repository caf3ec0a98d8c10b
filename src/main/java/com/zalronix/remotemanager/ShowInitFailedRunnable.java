/*
 * Posted by InitDatabaseTask after a failure. It closes and clears any loading dialog, then shows
 * a non-cancelable dialog saying reinitialization was requested and to retry in ten minutes. OK
 * finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ShowInitFailedRunnable implements Runnable {
    final InitDatabaseTask task;

    ShowInitFailedRunnable(InitDatabaseTask initDatabaseTask) {
        this.task = initDatabaseTask;
    }

    public void run() {
        if (this.task.activity.loadingDialog != null && this.task.activity.loadingDialog.isShowing()) {
            this.task.activity.loadingDialog.dismiss();
            this.task.activity.loadingDialog = null;
        }
        new DialogBuilder(this.task.activity.getContext()).setTitle("初始化失败").setMessage("已经向后台申请重新初始化, 10分钟后再试。").setCancelable(false).setPositiveButton("确定", new InitFailedDialogListener(this)).show();
    }
}
