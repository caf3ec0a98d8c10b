/*
 * Closes the save-failure message dialog built by SaveResultUiUpdater when its confirm button is
 * tapped, without touching data or the list.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Dismisses the error dialog.
 */
class ErrorDialogDismissListener implements DialogInterface.OnClickListener {
    final SaveResultUiUpdater owner;

    ErrorDialogDismissListener(SaveResultUiUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
