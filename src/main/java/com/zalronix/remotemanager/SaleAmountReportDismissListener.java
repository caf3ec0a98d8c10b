/*
 * Dialog button handler that only closes the dialog and leaves the sale amount screen unchanged.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaleAmountReportDismissListener implements DialogInterface.OnClickListener
{
    final SaleAmountReportAddActivity activity;
    
    SaleAmountReportDismissListener(SaleAmountReportAddActivity _activity)
    {
        activity = _activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
