/*
 * Positive button of the re-check-in dialog: it dismisses the dialog and starts check-in again
 * through the activity, using the owner's item, view and label.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CheckinConfirmListener implements DialogInterface.OnClickListener {

    public CheckinConfirmListener(CheckinClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        owner.activity.requireNetworkAndGps(owner.item, owner.textView, owner.label);
    }

    final CheckinClickListener owner;
}
