/*
 * Button handler for the load-error dialog: it closes the dialog, then finishes the activity
 * reached through the LoadErrorTask and its TemplateLoadTask.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final LoadErrorTask task;

    FinishOnClickListener(LoadErrorTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.task.outer.activity.finish();
    }
}
