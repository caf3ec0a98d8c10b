/*
 * When the query screen's loading dialog is cancelled, interrupts and clears loadThread, which
 * StatisticCacheInitTask checks so it can stop before posting QueryReadyRunnable, and then
 * finishes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class QueryCancelListener7 implements DialogInterface.OnCancelListener {

    final OrderStatisticQueryActivity activity;

    QueryCancelListener7(OrderStatisticQueryActivity activity) {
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
