/*
 * Handles the button of the delete-succeeded dialog by dismissing it and finishing the activity,
 * returning the user from the revoked task.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DeleteSuccessExitListener implements DialogInterface.OnClickListener {

    final DeleteResultRunnable owner;

    DeleteSuccessExitListener(DeleteResultRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.task.activity.finish();
    }
}
