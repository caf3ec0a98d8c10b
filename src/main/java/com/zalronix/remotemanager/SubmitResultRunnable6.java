/*
 * Handles a form submit result by closing the submit waiting dialog and taking one of four paths.
 * A message equal to the fixed expiry text logs out. Any other message shows an error whose OK
 * button finishes the activity. An empty photo list shows success. Remaining photos start a
 * background upload on a new mSubmitThread under a fresh waiting dialog.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.List;

class SubmitResultRunnable6 implements Runnable {
    final PhotoSubmitCallback2 parent;
    final boolean expired;
    final String message;
    final List photos;

    SubmitResultRunnable6(PhotoSubmitCallback2 parent, String message, boolean expired, List photos) {
        this.parent = parent;
        this.message = message;
        this.expired = expired;
        this.photos = photos;
    }

    @Override
    public void run() {
        if (this.parent.parent.parent.owner.activity.mSubmitDialog != null && this.parent.parent.parent.owner.activity.mSubmitDialog.isShowing()) {
            this.parent.parent.parent.owner.activity.mSubmitDialog.dismiss();
            this.parent.parent.parent.owner.activity.mSubmitDialog = null;
        }
        // A non-null message means failure and is checked before photos, so a failed submit never
        // starts an upload.
        if (this.message != null) {
            // Only an exact match of this text calls logout, passing the expired flag through; any
            // other text goes to the error dialog.
            if (this.message.equals("口令过期")) {
                this.parent.parent.parent.owner.activity.logout(this.expired);
            } else {
                DialogBuilder builder = new DialogBuilder(this.parent.parent.parent.owner.activity.getContext());
                builder.setMessage(this.message)
                       .setPositiveButton("确定", new SubmitErrorOkListener(this));
                builder.show();
            }
        } else if (this.photos.isEmpty()) {
            DialogBuilder builder = new DialogBuilder(this.parent.parent.parent.owner.activity.getContext());
            builder.setMessage("提交成功")
                   .setCancelable(false)
                   .setPositiveButton("确定", new SubmitSuccessOkListener2(this));
            builder.show();
        } else {
            // When photos remain, a non-cancelable waiting dialog covers the upload, and
            // mSubmitThread is replaced by the upload thread.
            this.parent.parent.parent.owner.activity.mSubmitDialog = new WaitingDialog(this.parent.parent.parent.owner.activity.getContext(), R.string.wait_submitting_hint);
            this.parent.parent.parent.owner.activity.mSubmitDialog.show();
            this.parent.parent.parent.owner.activity.mSubmitDialog.setCancelable(false);
            // mSubmitThread is assigned before start, so it is non-null when UploadResultCallback
            // checks it before passing upload results on.
            this.parent.parent.parent.owner.activity.mSubmitThread = new Thread(new SubmitUploadRunnable(this));
            this.parent.parent.parent.owner.activity.mSubmitThread.start();
        }
    }
}
