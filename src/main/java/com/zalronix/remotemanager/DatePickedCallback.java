/*
 * Receives the date chosen in the date picker and chains straight into a time picker, so a
 * deadline is set in two steps.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;
import com.zalronix.remotemanager.view.TimeWheelDialog;

import java.util.Calendar;
import java.util.Date;

class DatePickedCallback implements PagePositionListener {
  final PickDateClickListener openPicker;

  DatePickedCallback(PickDateClickListener openPicker) {
    this.openPicker = openPicker;
  }

  @Override
  public void onDateSet(int year, int month, final int day) {
    Calendar now = Calendar.getInstance();
    now.setTime(new Date(System.currentTimeMillis()));
    now.set(Calendar.YEAR, year);
    now.set(Calendar.MONTH, month);
    now.set(Calendar.DAY_OF_MONTH, day);
    // Until a time is chosen, deadlineView holds the picked date as raw millisecond text;
    // TimePickedCallback and TimePickerCancelListener parse it back with Long.parseLong, so it
    // must stay numeric between the two dialogs.
    this.openPicker.activity.deadlineView.setText(now.getTimeInMillis()+"");
    TimeWheelDialog timeDialog = new TimeWheelDialog(this.openPicker.activity.getContext(), 
        new TimePickedCallback(this), 12, 30);
    timeDialog.setOnCancelListener(new TimePickerCancelListener(this));
    timeDialog.show();
  }
}
