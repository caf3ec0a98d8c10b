/*
 * Opens a date picker at the current startTime and passes the chosen date, through a shared
 * Calendar, to StartDateSetListener3.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class StartDateClickListener3
  implements View.OnClickListener
{
  final SuoDingVisitsStatisticQueryActivity activity;

  StartDateClickListener3(SuoDingVisitsStatisticQueryActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Calendar calendar = Calendar.getInstance();
    // A startTime of 0 opens the picker at the epoch date in the local time zone.
    calendar.setTimeInMillis(this.activity.startTime);
    new CustomDatePickerDialog(this.activity.getContext(), new StartDateSetListener3(this, calendar), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
  }
}
