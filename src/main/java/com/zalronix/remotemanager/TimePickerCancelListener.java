/*
 * When the time picker is cancelled, replaces the raw millisecond text in deadlineView with the
 * formatted date, leaving the task's deadline unchanged; the time of day shown is the one carried
 * over from the date step.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;

class TimePickerCancelListener implements DialogInterface.OnCancelListener {
  final DatePickedCallback dateCallback;

  TimePickerCancelListener(DatePickedCallback dateCallback) {
    this.dateCallback = dateCallback;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    long deadline = Long.parseLong(this.dateCallback.openPicker.activity.deadlineView.getText()
        .toString().trim());
    this.dateCallback.openPicker.activity.deadlineView.setText((new SimpleDateFormat(
        "yyyy年MM月dd日 HH:mm")).format(deadline));
    dialog.dismiss();
  }
}
