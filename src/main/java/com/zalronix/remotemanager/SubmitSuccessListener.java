/*
 * OK button of the submit success dialog: closes it, returns the task id under "id" with
 * RESULT_CANCELED, the same result code the failure path uses, and finishes the activity.
 */
package com.zalronix.remotemanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class SubmitSuccessListener implements DialogInterface.OnClickListener {
  final ShowSubmitResultRunnable result;

  SubmitSuccessListener(ShowSubmitResultRunnable result) {
    this.result = result;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Intent intent = new Intent();
    intent.putExtra("id", result.task.activity.task.getId());
    result.task.activity.setResult(Activity.RESULT_CANCELED, intent);
    result.task.activity.finish();
  }
}
