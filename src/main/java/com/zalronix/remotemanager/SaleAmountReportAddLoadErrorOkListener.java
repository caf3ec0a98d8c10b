/*
 * OK handler for the load-error dialog: it closes the dialog and finishes the sale amount report
 * form, which has no report data to show.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaleAmountReportAddLoadErrorOkListener implements DialogInterface.OnClickListener {
    final SaleAmountReportAddLoadErrorTask parent;
    
    SaleAmountReportAddLoadErrorOkListener(SaleAmountReportAddLoadErrorTask _parent) {
        parent = _parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        parent.task.activity.finish();
    }
}
