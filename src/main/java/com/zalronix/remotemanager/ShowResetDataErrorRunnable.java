/*
 * Runs on the UI thread when the task could not be serialised for submit: closes the submitting
 * dialog and shows a fixed message asking the user to reset data, then leaves the form open.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ShowResetDataErrorRunnable implements Runnable {
  final SubmitTaskRunnable task;

  ShowResetDataErrorRunnable(SubmitTaskRunnable task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (this.task.activity.submitDialog != null && this.task.activity.submitDialog.isShowing()) {
      this.task.activity.submitDialog.dismiss();
      this.task.activity.submitDialog = null;
    }
    (new DialogBuilder(this.task.activity.getContext()))
        .setMessage("数据异常，请重置数据后再试")
        .setPositiveButton("确定", new ResetDataErrorOkListener(this)).show();
  }
}
