/*
 * Button handler for a successful delete that closes the confirmation and finishes the report
 * activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReportDeleteSuccessDismissListener implements DialogInterface.OnClickListener {
    final ReportDeleteResultRunnable result;

    ReportDeleteSuccessDismissListener(ReportDeleteResultRunnable result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        result.task.activity.finish();
    }
}
