/*
 * OK handler of the report list error dialog; it closes the dialog and finishes the list activity,
 * reached through the error task and its permission task.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaleAmountReportListErrorOkListener implements DialogInterface.OnClickListener {
    final SaleAmountReportListErrorTask parent;
    
    SaleAmountReportListErrorOkListener(SaleAmountReportListErrorTask _parent) {
        parent = _parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        parent.parent.activity.finish();
    }
}
