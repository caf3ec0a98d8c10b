/*
 * Dialog button handler for CheckInActivity that closes the dialog and then finishes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CheckInFinishListener implements DialogInterface.OnClickListener {
    final CheckInActivity activity;

    CheckInFinishListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
