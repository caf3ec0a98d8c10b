/*
 * Button handler for the locate-failed dialog that only closes the dialog, leaving the edit screen
 * open for another attempt.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class LocateFailedDismissListener implements DialogInterface.OnClickListener {
    final LocateFailedRunnable parent;

    LocateFailedDismissListener(LocateFailedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
