/*
 * Button handler for the statistics error dialog that closes the dialog and finishes the activity
 * held by the failed StatisticLoadTask2.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class StatisticErrorListener implements DialogInterface.OnClickListener {
    final StatisticErrorRunnable runnable;

    StatisticErrorListener(StatisticErrorRunnable statisticErrorRunnable) {
        this.runnable = statisticErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.runnable.task.activity.finish();
    }
}
