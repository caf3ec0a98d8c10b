/*
 * Completes the deadline after the time picker: parses the date millis that DatePickedCallback
 * left in deadlineView, sets hour and minute, stores the result in the task and shows it
 * formatted.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnSelectedPairListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimePickedCallback implements OnSelectedPairListener {
  final DatePickedCallback dateCallback;

  TimePickedCallback(DatePickedCallback dateCallback) {
    this.dateCallback = dateCallback;
  }

  @Override
  public void onTimeSet(int hour, int minute) {
    long deadline = Long.parseLong(this.dateCallback.openPicker.activity.deadlineView.getText()
        .toString().trim());
    Calendar deadlineCalendar = Calendar.getInstance();
    deadlineCalendar.setTimeInMillis(deadline);
    // Only hour and minute change; seconds and milliseconds stay as carried over from the date
    // step.
    deadlineCalendar.set(Calendar.HOUR_OF_DAY, hour);
    deadlineCalendar.set(Calendar.MINUTE, minute);
    this.dateCallback.openPicker.activity.task.setDeadline(deadlineCalendar.getTimeInMillis());
    this.dateCallback.openPicker.activity.deadlineView.setText((new SimpleDateFormat(
        "yyyy年MM月dd日 HH:mm")).format(this.dateCallback.openPicker.activity.task
        .getDeadline()));
  }
}
