/*
 * OK button of the delete error dialog: it closes the dialog, then finishes the visit plan screen
 * reached through the task's chain of parents.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishOnErrorDismissListener implements DialogInterface.OnClickListener {
    final DeleteResultRunnable2 parent;
    FinishOnErrorDismissListener(DeleteResultRunnable2 parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.task.parent.parent.activity.finish();
    }
}
