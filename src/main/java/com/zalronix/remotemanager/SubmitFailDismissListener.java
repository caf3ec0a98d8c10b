/*
 * Closes the submit-failure dialog and finishes the activity, reached through
 * SubmitResultRunnable5, SubmitResultCallback and ApproveExamineRunnable.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SubmitFailDismissListener implements DialogInterface.OnClickListener {

    final SubmitResultRunnable5 parent;

    SubmitFailDismissListener(SubmitResultRunnable5 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.parent.parent.activity.finish();
    }
}
