/*
 * Dialog button handler that closes the dialog and then finishes the VisitStatisticActivity it was
 * built with, leaving the statistics screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishOnOkListener implements DialogInterface.OnClickListener {
    final VisitStatisticActivity activity;

    FinishOnOkListener(VisitStatisticActivity visitStatisticActivity) {
        this.activity = visitStatisticActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
