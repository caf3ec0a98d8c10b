/*
 * UI-thread step for a rejected device clock: it closes and clears any loading dialog, then shows
 * a non-cancelable dialog saying the phone's time is wrong. OK finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ShowClockErrorRunnable implements Runnable {
    final InitDatabaseTask task;

    ShowClockErrorRunnable(InitDatabaseTask initDatabaseTask) {
        this.task = initDatabaseTask;
    }

    public void run() {
        if (this.task.activity.loadingDialog != null && this.task.activity.loadingDialog.isShowing()) {
            this.task.activity.loadingDialog.dismiss();
            this.task.activity.loadingDialog = null;
        }
        new DialogBuilder(this.task.activity.getContext()).setTitle("时间错误").setMessage("手机的时间不正确, 请设置好正确时间后再试。").setCancelable(false).setPositiveButton("确定", new ClockErrorDialogListener(this)).show();
    }
}
