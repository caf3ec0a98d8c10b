/*
 * Turns the outcome of SubmitTaskRunnable into UI on the main thread after closing the submitting
 * dialog. Success and every error except an expired token end in a non-cancelable dialog whose
 * button finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * A null message means success. resetOffline is the server's ndRstOffDb flag, passed to logout.
 */
class ShowSubmitResultRunnable implements Runnable {
  final SubmitTaskRunnable task;
  final String message;
  final boolean resetOffline;

  ShowSubmitResultRunnable (SubmitTaskRunnable task, String message, boolean resetOffline) {
    this.task = task;
    this.message = message;
    this.resetOffline = resetOffline;
  }

  @Override
  public void run() {
    if (this.task.activity.submitDialog != null && this.task.activity.submitDialog.isShowing()) {
      this.task.activity.submitDialog.dismiss();
      this.task.activity.submitDialog = null;
    }
    if (this.message != null) {
      // The string must match the expired-token text set in SubmitTaskRunnable exactly; that case
      // logs out without showing any dialog.
      if (this.message.equals("口令过期")) {
        this.task.activity.logout(this.resetOffline);
      } else {
        (new DialogBuilder(this.task.activity.getContext())).setMessage(this.message)
            .setCancelable(false).setPositiveButton("确定", new SetResultAndFinishListener(this))
            .show();
      }
    } else {
      (new DialogBuilder(this.task.activity.getContext())).setMessage("提交成功")
          .setCancelable(false).setPositiveButton("确定", new SubmitSuccessListener(this)).show();
    }
  } 
}
