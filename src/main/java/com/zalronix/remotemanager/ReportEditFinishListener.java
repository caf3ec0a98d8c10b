/*
 * Dialog button handler that closes the dialog and finishes the report edit activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReportEditFinishListener implements DialogInterface.OnClickListener {
    final PromotionActivityReportEditActivity activity;

    ReportEditFinishListener(PromotionActivityReportEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
