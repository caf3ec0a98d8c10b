/*
 * Positive button of the error-report prompt: it closes the dialog first, then calls the
 * activity's uploadErrorInfo to start the report.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReportErrorConfirmListener implements DialogInterface.OnClickListener {

    final ReportErrorClickListener owner;
    
    ReportErrorConfirmListener(ReportErrorClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.uploadErrorInfo();
    }
}
