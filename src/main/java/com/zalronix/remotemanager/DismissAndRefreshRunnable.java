/*
 * Runs on the UI thread after a statistics refresh. It closes the loading dialog if one is showing
 * and clears the field, then calls showManagement on the activity.
 */
package com.zalronix.remotemanager;

class DismissAndRefreshRunnable implements Runnable {
    final StatisticsRefreshTask task;

    DismissAndRefreshRunnable(StatisticsRefreshTask statisticsRefreshTask) {
        this.task = statisticsRefreshTask;
    }

    public void run() {
        if (this.task.listener.activity.loadingDialog != null && this.task.listener.activity.loadingDialog.isShowing()) {
            this.task.listener.activity.loadingDialog.dismiss();
            this.task.listener.activity.loadingDialog = null;
        }
        this.task.listener.activity.showManagement();
    }
}
