/*
 * Confirm handler for the no-products dialog shown by TemplateUiUpdateTask: it dismisses the
 * dialog, then finishes the activity to leave the screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class NoProductDismissListener implements DialogInterface.OnClickListener {

    final TemplateUiUpdateTask task;

    NoProductDismissListener(TemplateUiUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.task.outer.activity.finish();
    }
}
