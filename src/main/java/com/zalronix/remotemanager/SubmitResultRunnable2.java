/*
 * Shows the outcome of a visitation submission on the UI thread, using the message, reset flag and
 * pending photo list that VisitSubmitTask collected. A null message means the server accepted the
 * visitation. The next step then depends on whether photos are pending and on the template's
 * immediate-upload setting: it either shows a success dialog, starts a background photo upload, or
 * asks the user when to upload.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;

class SubmitResultRunnable2 implements Runnable {

    final VisitSubmitTask task;
    final String message;
    final boolean resetOffline;
    final ArrayList photos;

    SubmitResultRunnable2(VisitSubmitTask submitTask, String prompt, boolean resetDatabase, ArrayList pendingPhotos) {
        task = submitTask;
        message = prompt;
        resetOffline = resetDatabase;
        photos = pendingPhotos;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        // Close the waiting dialog first. The photo branch below replaces submitDialog with a new
        // one.
        if (null != task.host.activity.submitDialog
                && task.host.activity.submitDialog.isShowing()) {
            task.host.activity.submitDialog.dismiss();
            task.host.activity.submitDialog = null;
        }

        // Any non-null message is a failure text from VisitSubmitTask. The expired-token text must
        // match exactly the string that task sets; otherwise the user gets a plain dialog instead
        // of being logged out.
        if (null != message) {
            if (message.equals("口令过期")) {
                // resetOffline carries the server's ndRstOffDb flag, which is false when the reply
                // lacks it.
                task.host.activity.logout(resetOffline);
            } else {
                new com.zalronix.remotemanager.view.DialogBuilder(task.host.activity.getContext())
                        .setMessage(message)
                        .setPositiveButton("确定",
                                new FinishDialogListenerA(this))
                        .show();
            }
        } else if (photos.isEmpty()) {
            new com.zalronix.remotemanager.view.DialogBuilder(task.host.activity.getContext())
                    .setMessage("提交成功")
                    .setCancelable(false)
                    .setPositiveButton("确定", new FinishDialogListenerB(this))
                    .show();
        } else if (task.host.activity.template.isUploadPhotoImmediately()) {
            // upload photos immediately
            task.host.activity.submitDialog = new com.zalronix.remotemanager.view.WaitingDialog(task.host.activity.getContext(),
                    R.string.wait_submitting_photo_hint);
            // The new waiting dialog is stored in submitDialog, the field the other result
            // runnables check and dismiss, and it is made non-cancelable while the upload runs.
            task.host.activity.submitDialog.show();
            task.host.activity.submitDialog.setCancelable(false);

            // The upload thread is stored in submitThread, the same field VisitSubmitTask checks
            // before it posts results.
            task.host.activity.submitThread = new Thread(new PhotoUploadTask2(
                    this));
            task.host.activity.submitThread.start();
        } else {
            new com.zalronix.remotemanager.view.DialogBuilder(task.host.activity)
                    .setTitle("提示")
                    .setMessage("是否现在提交照片？")
                    .setPositiveButton("现在提交", new SubmitPhotosClickListener(this))
                    .setNegativeButton("稍后提交", new FinishDialogListenerC(this))
                    .show();
        }
    }
}
