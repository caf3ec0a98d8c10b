/*
 * Handles the OK button of the clock-error dialog: it closes the dialog, then finishes the
 * activity that ran the database initialization.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ClockErrorDialogListener implements DialogInterface.OnClickListener {
    final ShowClockErrorRunnable runnable;

    ClockErrorDialogListener(ShowClockErrorRunnable showClockErrorRunnable) {
        this.runnable = showClockErrorRunnable;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.runnable.task.activity.finish();
    }
}
