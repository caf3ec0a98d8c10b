/*
 * Confirm handler of the network-error dialog: it dismisses the dialog and then finishes the
 * DynamicFormActivity held by NetworkErrorRunnable2.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class NetworkErrorOkListener implements DialogInterface.OnClickListener {
    final NetworkErrorRunnable2 parent;

    NetworkErrorOkListener(NetworkErrorRunnable2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.activity.finish();
    }
}
