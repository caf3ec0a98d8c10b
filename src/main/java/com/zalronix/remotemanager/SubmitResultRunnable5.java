/*
 * Shows the outcome of an approve-or-deny submit on the UI thread after closing the submit
 * progress dialog. A null message means success and brings up a non-cancelable confirmation. Any
 * other message is treated as an error, and in both cases the dialog's button finishes the
 * activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SubmitResultRunnable5 implements Runnable {

    final SubmitResultCallback parent;
    final String message;
    final boolean reconfirmed;

    SubmitResultRunnable5(SubmitResultCallback parent, String message, boolean reconfirmed) {
        this.parent = parent;
        this.message = message;
        this.reconfirmed = reconfirmed;
    }

    @Override
    public void run() {
        if (parent.parent.activity.mSubmitDialog != null && parent.parent.activity.mSubmitDialog.isShowing()) {
            parent.parent.activity.mSubmitDialog.dismiss();
            parent.parent.activity.mSubmitDialog = null;
        }

        if(message != null) {
            // A message exactly equal to the expired-token text logs out instead of showing a
            // dialog, passing reconfirmed through.
            if("口令过期".equals(message)) {
                parent.parent.activity.logout(reconfirmed);
            } else {
                new DialogBuilder(parent.parent.activity.getContext())
                        .setMessage(message)
                        .setPositiveButton("确定", new SubmitFailDismissListener(this))
                        .show();
            }
        } else {
            new DialogBuilder(parent.parent.activity.getContext())
                    .setMessage("提交成功")
                    .setCancelable(false)
                    .setPositiveButton("确定", new SubmitSuccessDismissListener(this))
                    .show();
        }
    }
}
