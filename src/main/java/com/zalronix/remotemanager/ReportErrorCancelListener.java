/*
 * Negative button of the error-report confirmation; it only closes the dialog, so no error upload
 * starts.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReportErrorCancelListener implements DialogInterface.OnClickListener {

    final ReportErrorClickListener owner;
    
    ReportErrorCancelListener(ReportErrorClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
