/*
 * OK handler for a validation message shown before anything is sent; it only closes the dialog so
 * the form can be corrected.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaleAmountReportSubmitMessageOkListener implements DialogInterface.OnClickListener {
    final SaleAmountReportSubmitMessageTask parent;
    
    SaleAmountReportSubmitMessageOkListener(SaleAmountReportSubmitMessageTask _parent) {
        parent = _parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
