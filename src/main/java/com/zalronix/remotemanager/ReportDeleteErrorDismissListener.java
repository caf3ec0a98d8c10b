/*
 * Button handler for a failed delete: it closes the error dialog and finishes the activity, just
 * as the success path does.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReportDeleteErrorDismissListener implements DialogInterface.OnClickListener {
    final ReportDeleteResultRunnable result;

    ReportDeleteErrorDismissListener(ReportDeleteResultRunnable result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        result.task.activity.finish();
    }
}
