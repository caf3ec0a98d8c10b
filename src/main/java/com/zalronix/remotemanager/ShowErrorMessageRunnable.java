/*
 * Runs on the UI thread for a validation failure: closes the submitting dialog and shows the given
 * message with an OK button that only dismisses it, so the user stays on the form.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ShowErrorMessageRunnable implements Runnable {
  final SubmitTaskRunnable task;
  final String message;

  ShowErrorMessageRunnable(SubmitTaskRunnable task, String message) {
    this.task = task; 
    this.message = message;
  }

  @Override
  public void run() {
    if (this.task.activity.submitDialog != null && this.task.activity.submitDialog.isShowing()) {
      this.task.activity.submitDialog.dismiss();
      this.task.activity.submitDialog = null;
    }
    (new DialogBuilder(this.task.activity.getContext()))
        .setMessage(this.message).setPositiveButton("确定", new MessageOkClickListener(this)).show();
  }
}
