/*
 * Confirms the revoke: the dialog is closed first, then the activity is asked to delete the task
 * through deleteTask.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class RevokeConfirmListener implements DialogInterface.OnClickListener {

    final RevokeClickListener owner;

    RevokeConfirmListener(RevokeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        owner.activity.deleteTask();
    }
}
