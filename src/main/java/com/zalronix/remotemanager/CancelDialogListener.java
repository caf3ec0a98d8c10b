/*
 * Negative-button handler for the report delete confirmation: it closes the dialog and leaves the
 * report untouched.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final DeleteReportClickListener owner;
    
    
    CancelDialogListener(DeleteReportClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
