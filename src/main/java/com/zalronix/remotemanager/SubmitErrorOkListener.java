/*
 * Confirm handler of a submit-error dialog: it dismisses the dialog and finishes the
 * DynamicFormActivity reached through the submit result chain.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SubmitErrorOkListener implements DialogInterface.OnClickListener {
    final SubmitResultRunnable6 parent;

    SubmitErrorOkListener(SubmitResultRunnable6 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.parent.parent.parent.owner.activity.finish();
    }
}
