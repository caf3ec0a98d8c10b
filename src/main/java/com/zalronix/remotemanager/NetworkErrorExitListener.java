/*
 * Handles the button of the dialog shown by NetworkErrorDialogRunnable by dismissing it and
 * finishing the activity reached through that runnable's owner.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class NetworkErrorExitListener implements DialogInterface.OnClickListener {

    final NetworkErrorDialogRunnable owner;

    NetworkErrorExitListener(NetworkErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.activity.finish();
    }
}
