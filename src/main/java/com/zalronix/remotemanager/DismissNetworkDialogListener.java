/*
 * Button listener for the network-unavailable dialog from ResetPasswordCallback; it only dismisses
 * the dialog, so the password form keeps its input and can be resubmitted.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissNetworkDialogListener implements DialogInterface.OnClickListener {
    final ResetPasswordCallback callback;

    DismissNetworkDialogListener(ResetPasswordCallback rpCallback) {
        this.callback = rpCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
