/*
 * Cancelling the loading dialog abandons the screen: it interrupts and clears loadThread, drops
 * the dialog reference and finishes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class StoreFrontQueryCancelListener implements DialogInterface.OnCancelListener {
    StoreFrontQueryCancelListener(StoreFrontStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        if (null != activity.loadThread) {
            try {
                // Any exception from interrupt is ignored, so the cleanup below always runs.
                activity.loadThread.interrupt();
            } catch (Exception ignored) {
            }
            // StoreFrontInitializer checks this null value to stop before posting further UI work.
            activity.loadThread = null;
        }
        activity.loadingDialog = null;
        activity.finish();
    }

    private final StoreFrontStatisticQueryActivity activity;
}
