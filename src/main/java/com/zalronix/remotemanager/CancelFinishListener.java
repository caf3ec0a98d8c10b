package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Cancelling this dialog also closes the screen it was shown over.
 */
class CancelFinishListener implements DialogInterface.OnCancelListener {
    final CustomerListForAddingActivity activity;

    CancelFinishListener(CustomerListForAddingActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
