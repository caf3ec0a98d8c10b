/*
 * When the sending dialog is cancelled, dismisses it, cancels the activity's send call, then
 * interrupts and clears its send thread.
 */
package com.zalronix.remotemanager;

import android.app.Dialog;
import android.content.DialogInterface;

class MessageCancelListener implements DialogInterface.OnCancelListener {

    final Dialog dialog;
    final MessageNewActivity activity;

    MessageCancelListener(MessageNewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
        activity.sendCall.cancel();
        // Exceptions here, such as one from a null send thread, are ignored.
        try {
            activity.sendThread.interrupt();
            activity.sendThread = null;
        }
        catch (Exception e){

        }
    }
}
