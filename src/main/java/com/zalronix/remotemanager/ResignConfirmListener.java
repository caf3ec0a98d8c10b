/*
 * Positive button of the re-check-out dialog: it dismisses the dialog and runs check-out again
 * through requireNetworkAndGps, using the owner's item, view and label.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ResignConfirmListener implements DialogInterface.OnClickListener {

    public ResignConfirmListener(CheckoutClickListener l) {
        owner = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        owner.activity.requireNetworkAndGps(owner.item, owner.textView, owner.label);
    }

    final CheckoutClickListener owner;
}
