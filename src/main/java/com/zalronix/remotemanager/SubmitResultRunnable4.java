/*
 * Shows the outcome of VisitPlanSubmitTask on the UI thread, where the task posts it through
 * runOnUiThread.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SubmitResultRunnable4 implements Runnable {

    final VisitPlanSubmitTask submitTask;

    /**
     * Null means success; otherwise it holds the text to show, or the expired-token text that
     * triggers logout.
     */
    final String message;

    /**
     * Handed to logout; only VisitPlanSubmitTask's expired-token branch can set it to true.
     */
    final boolean resetOfflineData;

    SubmitResultRunnable4(VisitPlanSubmitTask submitTask, String message, boolean resetOfflineData) {
        this.submitTask = submitTask;
        this.message = message;
        this.resetOfflineData = resetOfflineData;
    }

    public void run() {
        // The waiting dialog is closed and cleared first, so no spinner is left behind the result
        // dialog or the logout.
        if (this.submitTask.activity.waitingDialog != null && this.submitTask.activity.waitingDialog.isShowing()) {
            this.submitTask.activity.waitingDialog.dismiss();
            this.submitTask.activity.waitingDialog = null;
        }
        if (this.message != null) {
            // This is an exact text match against the string VisitPlanSubmitTask sets for an
            // expired token, so changing only one of the two strings stops the logout.
            if (this.message.equals("口令过期")) {
                this.submitTask.activity.logout(this.resetOfflineData);
            } else {
                new DialogBuilder(this.submitTask.activity.getContext()).setMessage(this.message).setPositiveButton("确定", new ResultErrorClickListener(this)).show();
            }
        } else {
            new DialogBuilder(this.submitTask.activity.getContext()).setMessage("提交成功").setPositiveButton("确定", new ResultSuccessClickListener(this)).show();
        }
    }

}// end class SubmitResultRunnable4
