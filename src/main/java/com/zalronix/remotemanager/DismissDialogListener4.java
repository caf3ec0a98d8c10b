package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * "Later" button of the unsubmitted-report prompt: closes the prompt and leaves the screen; the
 * report stays a draft for a later submit.
 */
class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final SaleAmountReportAddActivity activity;

    DismissDialogListener4(SaleAmountReportAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
