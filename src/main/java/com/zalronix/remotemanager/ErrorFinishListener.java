/*
 * Button handler for the load-error dialog of LoadErrorRunnable3 that closes the dialog and
 * finishes the visit plan activity, which has no usable data to show.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ErrorFinishListener implements DialogInterface.OnClickListener {
    final LoadErrorRunnable3 runnable;

    ErrorFinishListener(LoadErrorRunnable3 loadErrorRunnable3) {
        this.runnable = loadErrorRunnable3;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.runnable.loader.activity.finish();
    }
}
