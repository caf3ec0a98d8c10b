/*
 * Closes the revoke confirmation dialog that RevokeClickListener builds when its negative button
 * is tapped, leaving the task untouched.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {

    final RevokeClickListener owner;

    CancelDismissListener(RevokeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
