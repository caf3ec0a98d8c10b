/*
 * Cancels loading when the loading dialog is cancelled: it interrupts the thread and clears
 * loadThread, which StatisticLoadTask3 checks between stages so that it drops its results, and
 * then it finishes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class LoadCancelListener2 implements DialogInterface.OnCancelListener {

    final OrderStatisticActivity activity;

    LoadCancelListener2(OrderStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        if (activity.loadThread != null) {
            try {
                activity.loadThread.interrupt();
            } catch (Exception ex) {
            }
            activity.loadThread = null;
        }
        activity.loadingDialog = null;
        activity.finish();
    }
}
