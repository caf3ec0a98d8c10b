/*
 * Closes the data-error dialog raised when the form summary could not be built, then finishes the
 * activity reached through DataErrorReloadRunnable and its ApproveExamineRunnable.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorReloadDismissListener implements DialogInterface.OnClickListener {

    final DataErrorReloadRunnable parent;

    DataErrorReloadDismissListener(DataErrorReloadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.parent.activity.finish();
    }
}
