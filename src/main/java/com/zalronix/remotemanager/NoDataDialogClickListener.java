/*
 * Dismisses the no-data notice and then finishes the statistics activity, which it reaches through
 * the NoDataDialogTask and its fetcher.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class NoDataDialogClickListener implements DialogInterface.OnClickListener {
    final NoDataDialogTask parent;
    NoDataDialogClickListener(NoDataDialogTask parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.task.activity.finish();
    }
}
