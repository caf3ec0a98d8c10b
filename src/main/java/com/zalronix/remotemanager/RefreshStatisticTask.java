/*
 * Posted to the UI thread once statistics have arrived. It closes the loading dialog if it is
 * still showing and then has the activity render the chart.
 */
package com.zalronix.remotemanager;

class RefreshStatisticTask implements Runnable {
    final SuoDingVisitsStatisticFetcher task;

    RefreshStatisticTask(SuoDingVisitsStatisticFetcher task) {
        this.task = task;
    }

    public void run() {
        if ((this.task.activity.loadingDialog != null)
                && (this.task.activity.loadingDialog.isShowing())) {
            this.task.activity.loadingDialog.dismiss();
            this.task.activity.loadingDialog = null;
        }
        this.task.activity.renderChart();
    }
}
