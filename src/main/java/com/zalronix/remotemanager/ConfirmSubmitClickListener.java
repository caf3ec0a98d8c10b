/*
 * Positive button of the submit confirmation: closes the dialog first, then hands off to the
 * activity's submitTask to start sending the task.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ConfirmSubmitClickListener implements DialogInterface.OnClickListener {
  final SubmitClickListener submitHandler;

  ConfirmSubmitClickListener(SubmitClickListener submitHandler) {
    this.submitHandler = submitHandler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.submitHandler.activity.submitTask();
  }
}
