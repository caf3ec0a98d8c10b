/*
 * OK handler for the notice asking for a customer first; it only closes the dialog and leaves the
 * form open so a customer can be chosen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaleAmountReportAddNoCustomerOkListener implements DialogInterface.OnClickListener {
    final SaleAmountReportAddProductClickListener parent;

    SaleAmountReportAddNoCustomerOkListener(SaleAmountReportAddProductClickListener _parent) {
        parent = _parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
