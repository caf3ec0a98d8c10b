/*
 * OK button of the submit failure dialog: closes it, returns the task id under the extra "id" with
 * RESULT_CANCELED, and finishes the add activity.
 */
package com.zalronix.remotemanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class SetResultAndFinishListener implements DialogInterface.OnClickListener {
  final ShowSubmitResultRunnable result;

  SetResultAndFinishListener(ShowSubmitResultRunnable result) {
    this.result = result;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Intent intent = new Intent();
    // Reads activity.task at click time, so the task must still be set when the dialog is
    // answered.
    intent.putExtra("id", this.result.task.activity.task.getId());
    this.result.task.activity.setResult(Activity.RESULT_CANCELED, intent);
    this.result.task.activity.finish();
  }
}
