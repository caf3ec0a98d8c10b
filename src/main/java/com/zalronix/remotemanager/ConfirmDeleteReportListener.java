/*
 * Positive-button handler for the report delete confirmation: it closes the dialog and then has
 * the report activity delete the current report.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ConfirmDeleteReportListener implements DialogInterface.OnClickListener {
    
    final DeleteReportClickListener owner;
    

    ConfirmDeleteReportListener(DeleteReportClickListener owner) {
        this.owner = owner;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.deleteReport();
    }
}
