/*
 * OK handler for a failed-submission message: closes it, returns the report id under "id" with
 * RESULT_CANCELED, and finishes the form, reaching the activity through the result and submit
 * tasks.
 */
package com.zalronix.remotemanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class SaleAmountReportSubmitResultOkListener implements DialogInterface.OnClickListener {
    final SaleAmountReportSubmitResultTask parent;

    SaleAmountReportSubmitResultOkListener(SaleAmountReportSubmitResultTask _parent) {
        parent = _parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        Intent intent = new Intent();
        intent.putExtra("id", parent.parent.activity.reportData.report.getId());
        parent.parent.activity.setResult(Activity.RESULT_CANCELED, intent);
        parent.parent.activity.finish();
    }
}
