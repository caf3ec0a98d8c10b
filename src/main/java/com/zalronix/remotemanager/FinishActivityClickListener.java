/*
 * Acknowledge button for the order submission result. It dismisses the dialog and finishes the
 * order editing activity, reached through SubmitResultTask3 and its SubmitOrderTask.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener{
    final SubmitResultTask3 resultTask;

    FinishActivityClickListener(SubmitResultTask3 task) {
        this.resultTask = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        resultTask.task.activity.finish();
    }
}
