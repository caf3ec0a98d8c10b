/*
 * OK handler of the success dialog: closes it, puts the submitted report's id under "id" with
 * RESULT_CANCELED, and finishes the form.
 */
package com.zalronix.remotemanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class SaleAmountReportSubmitSuccessOkListener implements DialogInterface.OnClickListener {
    final SaleAmountReportSubmitResultTask parent;

    SaleAmountReportSubmitSuccessOkListener(SaleAmountReportSubmitResultTask _parent) {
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
