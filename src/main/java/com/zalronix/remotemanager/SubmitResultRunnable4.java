package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SubmitResultRunnable4 implements Runnable {

    final VisitPlanSubmitTask submitTask;

    final String message;

    final boolean resetOfflineData;

    SubmitResultRunnable4(VisitPlanSubmitTask submitTask, String message, boolean event) {
        this.submitTask = submitTask;
        this.message = message;
        this.resetOfflineData = event;
    }

    public void run() {
        if (this.submitTask.activity.progressDialog != null && this.submitTask.activity.progressDialog.isShowing()) {
            this.submitTask.activity.progressDialog.dismiss();
            this.submitTask.activity.progressDialog = null;
        }
        if (this.message != null) {
            if (this.message.equals("口令过期")) {
                this.submitTask.activity.handleTokenExpired(this.resetOfflineData);
            } else {
                new DialogBuilder(this.submitTask.activity.getContext()).setMessage(this.message).setPositiveButton("确定", new ResultErrorClickListener(this)).show();
            }
        } else {
            new DialogBuilder(this.submitTask.activity.getContext()).setMessage("提交成功").setPositiveButton("确定", new ResultSuccessClickListener(this)).show();
        }
    }

}// end class SubmitResultRunnable4
