/*
 * Negative button of the re-check-in dialog; it only dismisses the dialog and does not read the
 * owner it stores.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CheckinCancelListener implements DialogInterface.OnClickListener {

    public CheckinCancelListener(CheckinClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final CheckinClickListener owner;
}
