/*
 * Closes the delete result dialog and then the customer info screen that started the delete,
 * reaching it through the task chain.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissAndFinishListener2 implements DialogInterface.OnClickListener {
    final DeleteResultUiTask task;

    DismissAndFinishListener2(DeleteResultUiTask t) {
        task = t;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.task.activity.finish();
    }
}
