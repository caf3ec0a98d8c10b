/*
 * Dismisses the missing-time-range dialog shown by VisitListClickListener. It only closes the
 * dialog and leaves the activity's time range unchanged.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissOnClickListener2 implements DialogInterface.OnClickListener {
    final VisitListClickListener listener;

    DismissOnClickListener2(VisitListClickListener l) {
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
