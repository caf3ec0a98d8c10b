/*
 * Opens the customer picker for the sale amount report form; the picker's result comes back to the
 * activity tagged with request code 1001.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class SaleAmountReportAddCustomerClickListener implements View.OnClickListener {
    final SaleAmountReportAddActivity activity;
    
    SaleAmountReportAddCustomerClickListener(SaleAmountReportAddActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getContext(), SaleAmountReportSelectCustomerActivity.class);
        activity.startActivityForResult(intent, 1001);
    }
}
