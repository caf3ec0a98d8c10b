/*
 * Closes the network-error dialog and finishes the activity, which it reaches through the
 * NetworkErrorRunnable that showed the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class NetworkErrorDismissListener implements DialogInterface.OnClickListener {

    final NetworkErrorRunnable parent;

    NetworkErrorDismissListener(NetworkErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.finish();
    }
}
