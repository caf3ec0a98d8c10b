/*
 * Shows the outcome of DeletePlanTask on the UI thread after removing the waiting dialog.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DeleteResultRunnable2 implements Runnable {
    final DeletePlanTask task;
    final String message;
    final boolean resetOffline;

    DeleteResultRunnable2(DeletePlanTask task, String message, boolean resetOffline) {
        this.task = task;
        this.message = message;
        this.resetOffline = resetOffline;
    }

    @Override
    public void run() {
        if (task.parent.parent.activity.loadingDialog != null && task.parent.parent.activity.loadingDialog.isShowing()) {
            task.parent.parent.activity.loadingDialog.dismiss();
            task.parent.parent.activity.loadingDialog = null;
        }
        if (message != null) {
            // Matches the exact token-expired text that DeletePlanTask assigns, so the two strings
            // must stay identical; that case logs out with resetOffline instead of showing a
            // dialog.
            if (message.equals("口令过期")) {
                task.parent.parent.activity.logout(resetOffline);
            } else {
                // Errors and success both end with a dialog whose OK button finishes the screen.
                new DialogBuilder(task.parent.parent.activity.getContext()).setMessage(message).
                        setPositiveButton("确定", new FinishOnErrorDismissListener(this)).show();
            }
        } else {
            new DialogBuilder(task.parent.parent.activity.getContext()).setMessage("删除成功").
                    setPositiveButton("确定", new FinishOnSuccessDismissListener(this)).show();
        }
    }
}
