/*
 * Handles the button on the validation error dialog shown by ShowErrorDialogRunnable. It first
 * closes the activity's deleteDialog if it is still showing and clears that field, then dismisses
 * the error dialog itself.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener
{
    final ShowErrorDialogRunnable parent;

    ErrorDialogClickListener(ShowErrorDialogRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (null != parent.parent.owner.activity.deleteDialog && parent.parent.owner.activity.deleteDialog.isShowing()) {
            parent.parent.owner.activity.deleteDialog.dismiss();
            parent.parent.owner.activity.deleteDialog = null;
        }
        dialog.dismiss();
    }
}
