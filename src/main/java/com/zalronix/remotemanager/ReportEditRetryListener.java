/*
 * Retry handler for the edit screen: it closes the dialog and calls submitReport again without
 * copying title and content from the form again.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReportEditRetryListener implements DialogInterface.OnClickListener {
    final PromotionActivityReportEditActivity activity;

    ReportEditRetryListener(PromotionActivityReportEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.submitReport();
    }
}
