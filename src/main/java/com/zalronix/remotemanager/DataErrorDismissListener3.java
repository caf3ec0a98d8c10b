/*
 * Closes the data-error dialog, then finishes the activity of the loader that raised the error, so
 * acknowledging the error leaves the screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorDismissListener3 implements DialogInterface.OnClickListener {

    final DataErrorRunnable5 errorRunnable;

    DataErrorDismissListener3(DataErrorRunnable5 errorRunnableArg) {
        errorRunnable = errorRunnableArg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        errorRunnable.loader.activity.finish();
    }
}
