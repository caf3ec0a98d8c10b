/*
 * Handles the only button of the data-error dialog by dismissing it and then finishing the
 * activity reached through the runnable's loader.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorExitListener implements DialogInterface.OnClickListener {

    final DataErrorDialogRunnable2 owner;

    DataErrorExitListener(DataErrorDialogRunnable2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.activity.finish();
    }
}
