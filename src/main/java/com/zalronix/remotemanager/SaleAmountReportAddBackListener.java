/*
 * Dialog button handler that closes its dialog and then submits the report through the activity's
 * submitReport, with no further confirmation.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaleAmountReportAddBackListener implements DialogInterface.OnClickListener {
    final SaleAmountReportAddActivity activity;
    
    SaleAmountReportAddBackListener(SaleAmountReportAddActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        activity.submitReport();
    }
}
