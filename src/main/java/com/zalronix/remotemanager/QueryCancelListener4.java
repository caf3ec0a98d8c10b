/*
 * Cancelling the loading dialog aborts the query screen. The handler interrupts the load thread,
 * clears loadThread and the dialog reference, and finishes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class QueryCancelListener4 implements DialogInterface.OnCancelListener {

    final SuoDingVisitsStatisticQueryActivity activity;

    QueryCancelListener4(
            SuoDingVisitsStatisticQueryActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        if (this.activity.loadThread != null) {
            try {
                this.activity.loadThread.interrupt();
            } catch (Exception err) {
            }
            // QueryInitTask2 checks for a null loadThread to stop before it posts any UI work.
            this.activity.loadThread = null;
        }
        this.activity.loadingDialog = null;
        this.activity.finish();
    }
}
