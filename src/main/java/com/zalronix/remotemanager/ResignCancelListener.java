/*
 * Negative button of the re-check-out dialog; it only dismisses the dialog and leaves the existing
 * check-out text as it is.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ResignCancelListener implements DialogInterface.OnClickListener {

    public ResignCancelListener(CheckoutClickListener l) {
        owner = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final CheckoutClickListener owner;
}
