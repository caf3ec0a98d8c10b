/*
 * Confirm handler for the template-load error dialog: it closes the dialog, then finishes the
 * template list activity reached through the runnable's loader.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {

    ErrorDialogOkListener(DataErrorDialogRunnable5 runnable) {
        errorTask = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        errorTask.loader.activity.finish();
    }

    final DataErrorDialogRunnable5 errorTask;
}
