/*
 * OK-button handler of the load-error dialog. It dismisses the dialog, then finishes the calendar
 * screen that the failed LoadVisitPlansRunnable was loading for.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExitAfterErrorListener implements DialogInterface.OnClickListener {
    final LoadErrorRunnable loadErrorRunnable;

    ExitAfterErrorListener(LoadErrorRunnable loadErrorRunnable) {
        this.loadErrorRunnable = loadErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        loadErrorRunnable.loader.activity.finish();
    }
}
