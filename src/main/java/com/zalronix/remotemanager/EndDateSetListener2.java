/*
 * Stores a picked end date in the activity by updating the end label and the exclusive endTime.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class EndDateSetListener2
  implements PagePositionListener
{
	final EndDateClickListener3 parent;
	final Calendar calendar;
	
  EndDateSetListener2(EndDateClickListener3 parent, Calendar calendar)
  {
    this.parent = parent;
    this.calendar = calendar;
  }

  public void onDateSet(int year, int month, int day)
  {
    // set changes only year, month and day. After EndDateClickListener3 the time is 23:59:59.999
    // when endTime was a midnight, so adding 1 ms gives the midnight after the picked day.
    this.calendar.set(year, month, day);
    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
    this.parent.activity.endTimeView.setText(format.format(this.calendar.getTime()));
    this.parent.activity.endTime = (1L + this.calendar.getTimeInMillis());
  }
}
