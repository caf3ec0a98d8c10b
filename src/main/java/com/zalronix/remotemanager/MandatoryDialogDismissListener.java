/*
 * Positive button of the mandatory-field alert shown during check-out; it only dismisses the
 * alert.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class MandatoryDialogDismissListener implements DialogInterface.OnClickListener {

    public MandatoryDialogDismissListener(CheckoutClickListener c) {
        owner = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final CheckoutClickListener owner;
}
