/*
 * Shows the result of DeleteTaskRunnable on the UI thread: it first closes the delete progress
 * dialog, then branches on the message the worker produced.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DeleteResultRunnable implements Runnable {

    final DeleteTaskRunnable task;
    final String message;
    final boolean resetLocalDb;

    DeleteResultRunnable(DeleteTaskRunnable task, String message, boolean resetLocalDb) {
        this.task = task;
        this.message = message;
        this.resetLocalDb = resetLocalDb;
    }

    @Override
    public void run() {
        if (null != task.activity.deleteDialog && task.activity.deleteDialog.isShowing()) {
            task.activity.deleteDialog.dismiss();
            task.activity.deleteDialog = null;
        }
        // A null message means the server answered OK; otherwise the text is either the
        // expired-token marker or an error to display.
        if (null != message) {
            // This string must match the one DeleteTaskRunnable sets for
            // AUTHENTICATING_EXPIRED_TOKEN; then the user is logged out with the server's reset
            // flag instead of seeing a dialog.
            if (message.equals("口令过期")) {
                task.activity.logout(resetLocalDb);
            } else {
                DialogBuilder dialogBuilder = new DialogBuilder(task.activity.getContext());
                dialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("确定", new DeleteErrorExitListener(this)).show();
            }
        } else {
            // Both dialogs are non-cancelable, so their button, which finishes the activity, is
            // the way out.
            DialogBuilder dialogBuilder = new DialogBuilder(task.activity.getContext());
            dialogBuilder.setMessage("删除成功").setCancelable(false).setPositiveButton("确定", new DeleteSuccessExitListener(this)).show();
        }
    }
}
