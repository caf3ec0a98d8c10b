/*
 * OK handler for the error dialog built by SubmitResultRunnable4; it closes the dialog and then
 * finishes the edit activity, so a failed submission still leaves the screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ResultErrorClickListener implements DialogInterface.OnClickListener {

    final SubmitResultRunnable4 runnable;

    ResultErrorClickListener(SubmitResultRunnable4 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.runnable.submitTask.activity.finish();
    }

}// end class ResultErrorClickListener
