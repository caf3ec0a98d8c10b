/*
 * Posted to the UI thread when the fetch leaves no statistics. It closes the loading dialog if it
 * is showing, then shows a notice whose only button closes the statistics screen through
 * NoDataDialogClickListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class NoDataDialogTask implements Runnable {
    final SuoDingVisitsStatisticFetcher task;

    NoDataDialogTask(SuoDingVisitsStatisticFetcher task) {
        this.task = task;
    }

    public void run() {
        if (this.task.activity.loadingDialog != null && this.task.activity.loadingDialog.isShowing()) {
            this.task.activity.loadingDialog.dismiss();
            this.task.activity.loadingDialog = null;
        }
        new DialogBuilder(this.task.activity.getContext())
                .setTitle("提示")
                .setMessage("没有数据可以显示。")
                .setPositiveButton("确定",
                        new NoDataDialogClickListener(this)).show();
    }
}
