/*
 * Closes the end-before-start error dialog shown by VisitListClickListener, leaving the chosen
 * times as they are so they can be corrected.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
    final VisitListClickListener listener;

    ErrorDismissListener(VisitListClickListener l) {
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
