/*
 * After a network failure while sending, cancels the sending dialog and shows a non-cancelable
 * error dialog whose single OK button just closes it.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class SendFailureDialogTask implements Runnable {

    final MessageSendCallback callback;

    SendFailureDialogTask(MessageSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // cancel() also fires the dialog's cancel listener, if one is attached.
        callback.task.dialog.cancel();
        new DialogBuilder(callback.task.activity)
                .setCancelable(false)
                .setTitle(R.string.dialog_title_error)
                .setMessage(R.string.network_error_for_fetching)
                .setNegativeButton(R.string.dialog_button_ok, null)
                .show();
    }
}
