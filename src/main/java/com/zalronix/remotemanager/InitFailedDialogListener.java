/*
 * Handles the OK button of the initialization-failed dialog: it dismisses the dialog, then
 * finishes the home activity held by the originating InitDatabaseTask.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class InitFailedDialogListener implements DialogInterface.OnClickListener {
    final ShowInitFailedRunnable runnable;

    InitFailedDialogListener(ShowInitFailedRunnable showInitFailedRunnable) {
        this.runnable = showInitFailedRunnable;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.runnable.task.activity.finish();
    }
}
