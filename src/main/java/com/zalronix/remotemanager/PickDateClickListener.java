/*
 * Click handler for the deadline field that opens the date picker preset to today, passing the
 * current time as its minimum date. The chosen date goes to DatePickedCallback, which then opens
 * the time picker.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;
import java.util.Date;

class PickDateClickListener implements OnClickListener {

  final TaskAssignmentAddActivity activity;

  PickDateClickListener(TaskAssignmentAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Calendar now = Calendar.getInstance();
    now.setTime(new Date(System.currentTimeMillis()));
    (new CustomDatePickerDialog(this.activity.getContext(), 
        new DatePickedCallback(this), now.get(Calendar.YEAR),
        now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)))
        .setMinDate(System.currentTimeMillis()).show();
  }
}
