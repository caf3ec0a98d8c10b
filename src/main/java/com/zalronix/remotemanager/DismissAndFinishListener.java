/*
 * Button handler for an approval failure dialog that closes the dialog and then finishes the
 * activity held by the ApprovalTask.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final ApprovalResultRunnable task;

    DismissAndFinishListener(ApprovalResultRunnable runnable) {
        this.task = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.task.owner.activity.finish();
    }
}
