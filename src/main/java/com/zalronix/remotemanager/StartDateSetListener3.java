/*
 * Writes a picked start date into the activity's startTime and the start label.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

 class StartDateSetListener3
  implements PagePositionListener
{
	final StartDateClickListener3 parent;
	final Calendar calendar;
	 StartDateSetListener3(StartDateClickListener3 parent, Calendar calendar)
  {
    this.parent = parent;
    this.calendar = calendar;
  }

  public void onDateSet(int year, int month, int day)
  {
    // set changes only year, month and day and keeps the time of day of the previous startTime, so
    // a midnight start stays at midnight.
    this.calendar.set(year, month, day);
    this.parent.activity.startTime = this.calendar.getTimeInMillis();
    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
    this.parent.activity.startTimeView.setText(format.format(this.calendar.getTime()));
  }
}
