/*
 * Handler for the "check again" button of the submit question; it only closes the dialog so
 * editing can continue.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaleAmountReportAddRecheckListener implements DialogInterface.OnClickListener {
    final SaleAmountReportAddSubmitClickListener parent;

    SaleAmountReportAddRecheckListener(SaleAmountReportAddSubmitClickListener _parent) {
        parent = _parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
