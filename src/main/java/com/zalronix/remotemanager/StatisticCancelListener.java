/*
 * Handles cancelling the statistics loading dialog: it closes the dialog, interrupts the load
 * thread if one is set, and finishes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class StatisticCancelListener implements DialogInterface.OnCancelListener {
    final VisitStatisticActivity activity;

    StatisticCancelListener(VisitStatisticActivity visitStatisticActivity) {
        this.activity = visitStatisticActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        if (this.activity.loadThread != null) {
            try {
                this.activity.loadThread.interrupt();
            } catch (Exception ignored) {
                ;
            }

            // Clearing loadThread is the signal StatisticLoadTask2 checks between steps; once it
            // is null, that task discards its results and never posts the update.
            this.activity.loadThread = null;
        }

        this.activity.loadingDialog = null;
        this.activity.finish();
    }
}
