/*
 * Click handler for the data-error dialog built by DataErrorRunnable: it dismisses the dialog,
 * then finishes the activity reached through the runnable's submit task.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorDialogListener3 implements DialogInterface.OnClickListener {

    final DataErrorRunnable parent;

    DataErrorDialogListener3(DataErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.task.host.activity.finish();
    }
}
