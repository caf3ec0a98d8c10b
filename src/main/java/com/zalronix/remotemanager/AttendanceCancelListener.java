/*
 * When the user cancels a dialog, this listener dismisses it and cancels the activity's pending
 * HTTP call, if one is set, so the request stops with the dialog.
 */
package com.zalronix.remotemanager;

import android.app.Dialog;
import android.content.DialogInterface;

class AttendanceCancelListener implements DialogInterface.OnCancelListener {

    final AttendanceStatisticActivity activity;
    final Dialog dialog;

    AttendanceCancelListener(AttendanceStatisticActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
        // Any exception thrown while cancelling the call is ignored.
        try {
            if (activity.httpCall != null) {
                activity.httpCall.cancel();
            }
        }
        catch (Exception e) {

        }
    }
}
