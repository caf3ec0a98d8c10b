/*
 * Cancelling the dialog dismisses it and then closes the adding activity, so backing out of the
 * dialog also leaves that screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final CustomerListForAddingActivity activity;

    CancelFinishListener(CustomerListForAddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
