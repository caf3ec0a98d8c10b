/*
 * Confirm button handler of the submit question: closes the dialog, then starts submission through
 * submitReport on the activity held by the click listener that built the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaleAmountReportAddSubmitConfirmListener implements DialogInterface.OnClickListener {
    final SaleAmountReportAddSubmitClickListener parent;

    SaleAmountReportAddSubmitConfirmListener(SaleAmountReportAddSubmitClickListener _parent) {
        parent = _parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        parent.activity.submitReport();
    }
}
