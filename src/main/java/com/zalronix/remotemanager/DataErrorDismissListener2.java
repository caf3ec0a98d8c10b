/*
 * Closes the data-error dialog and finishes the activity, which it reaches through
 * DataErrorRunnable3 and its ApproveExamineRunnable.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorDismissListener2 implements DialogInterface.OnClickListener {

    final DataErrorRunnable3 parent;

    DataErrorDismissListener2(DataErrorRunnable3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.parent.activity.finish();
    }
}
