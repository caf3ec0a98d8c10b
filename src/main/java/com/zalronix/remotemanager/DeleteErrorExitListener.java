/*
 * Handles the button of a failed-delete dialog by dismissing it and finishing the activity, so the
 * screen closes after the error.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DeleteErrorExitListener implements DialogInterface.OnClickListener {

    final DeleteResultRunnable owner;

    DeleteErrorExitListener(DeleteResultRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.task.activity.finish();
    }
}
