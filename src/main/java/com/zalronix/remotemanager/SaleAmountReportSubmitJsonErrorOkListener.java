/*
 * OK handler of the JSON-conversion error dialog; it only closes the dialog and leaves the form
 * open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaleAmountReportSubmitJsonErrorOkListener implements DialogInterface.OnClickListener {
    final SaleAmountReportSubmitJsonErrorTask parent;
    
    SaleAmountReportSubmitJsonErrorOkListener(SaleAmountReportSubmitJsonErrorTask _parent) {
        parent = _parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
