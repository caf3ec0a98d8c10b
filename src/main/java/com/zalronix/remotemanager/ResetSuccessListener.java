/*
 * Button listener for the reset-success dialog; it dismisses the dialog and calls quickLogout, so
 * the user must sign in again with the new password.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ResetSuccessListener implements DialogInterface.OnClickListener {
    final ResetPasswordResultTask parent;

    ResetSuccessListener(ResetPasswordResultTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.callback.owner.activity.quickLogout();
    }
}
