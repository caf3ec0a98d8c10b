/*
 * Opens a date picker at the last day included in the range and hands the chosen date to
 * EndDateSetListener2, which shares the same Calendar.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class EndDateClickListener3
  implements View.OnClickListener
{
  final SuoDingVisitsStatisticQueryActivity activity;

  EndDateClickListener3(SuoDingVisitsStatisticQueryActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Calendar calendar = Calendar.getInstance();
    // endTime is exclusive, so one millisecond less moves, for example, tomorrow's midnight back
    // to today's date.
    calendar.setTimeInMillis(this.activity.endTime - 1L);
    new CustomDatePickerDialog(this.activity.getContext(), new EndDateSetListener2(this, calendar), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
  }
}
