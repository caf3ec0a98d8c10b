/*
 * Runs on the UI thread once an order cancel request has finished. It closes the cancel progress
 * dialog if it is still showing. With no message it logs out; otherwise it shows a non-cancelable
 * dialog whose button goes to FinishAndRestartListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class CancelOrderResultTask implements Runnable {
    final CancelOrderTask owner;
    final String message;
    final boolean restart;

    CancelOrderResultTask(CancelOrderTask parent, String msg, boolean restartActivity) {
        this.owner = parent;
        this.message = msg;
        this.restart = restartActivity;
    }

    @Override
    public void run() {
        if (owner.activity.cancelDialog != null && owner.activity.cancelDialog.isShowing()) {
            owner.activity.cancelDialog.dismiss();
            owner.activity.cancelDialog = null;
        }
        // CancelOrderTask leaves the message null only for the expired-token response, and in that
        // case restart carries that response's ndRstOffDb flag.
        if (this.message == null) {
            owner.activity.logout(restart);
            return;
        }
        DialogBuilder builder = new DialogBuilder(owner.activity.getContext());
        builder.setCancelable(false).setMessage(message).setPositiveButton("确定", new FinishAndRestartListener(this)).show();
    }
}
