/*
 * Posted by ReportDeleteTask to show the result of a delete on the UI thread. A null message means
 * success and shows a confirmation. The expired-token message logs the user out instead of showing
 * a dialog. Any other message is shown as an error. Both dialogs finish the activity when their
 * button is pressed.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ReportDeleteResultRunnable implements Runnable {
    final ReportDeleteTask task;
    final String message;
    final boolean clearOfflineDb;

    ReportDeleteResultRunnable(ReportDeleteTask task, String message, boolean clearOfflineDb) {
        this.task = task;
        this.message = message;
        this.clearOfflineDb = clearOfflineDb;
    }

    @Override
    public void run() {
        if (task.activity.deleteDialog != null && task.activity.deleteDialog.isShowing()) {
            task.activity.deleteDialog.dismiss();
            task.activity.deleteDialog = null;
        }

        if (message != null) {
            // This string is the exact one ReportDeleteTask sets for AUTHENTICATING_EXPIRED_TOKEN,
            // so the two must match.
            if (message.equals("口令过期")) {
                // clearOfflineDb carries the server's ndRstOffDb flag through to logout.
                task.activity.logout(clearOfflineDb);
            } else {
                DialogBuilder builder = new DialogBuilder(task.activity.getContext());
                builder.setMessage(message).setCancelable(false).setPositiveButton("确定",
                        new ReportDeleteErrorDismissListener(this)).show();
            }
        } else {
            DialogBuilder builder = new DialogBuilder(task.activity.getContext());
            builder.setMessage("提交成功").setCancelable(false).setPositiveButton("确定",
                    new ReportDeleteSuccessDismissListener(this)).show();
        }
    }
}
