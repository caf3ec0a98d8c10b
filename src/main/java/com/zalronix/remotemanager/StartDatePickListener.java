/*
 * Writes the picked start date to startTime and shows it in the start-date field.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class StartDatePickListener implements PagePositionListener
{
	final StartDateClickListener4 clickListener;
	final Calendar calendar;

	StartDatePickListener(StartDateClickListener4 clickListener, Calendar calendar)
	{
		this.clickListener = clickListener;
		this.calendar = calendar;
	}

	@Override
	public void onDateSet(int year, int month, int day)
	{
		// set changes only the year, month and day, so the time of day from the old startTime is
		// kept. A midnight start stays at midnight on the new day.
		calendar.set(year, month, day);
		clickListener.activity.startTime = calendar.getTimeInMillis();
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		clickListener.activity.startTimeView.setText(df.format(calendar.getTime()));
	}
}
