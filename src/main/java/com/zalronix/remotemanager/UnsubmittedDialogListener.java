/*
 * Confirm-button handler for the unsubmitted-customer dialog: it dismisses the dialog, then
 * finishes the activity reached through the owning runnable's task.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UnsubmittedDialogListener implements DialogInterface.OnClickListener {

    final UnsubmittedCustomerRunnable parent;

    UnsubmittedDialogListener(UnsubmittedCustomerRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.task.host.activity.finish();
    }
}
