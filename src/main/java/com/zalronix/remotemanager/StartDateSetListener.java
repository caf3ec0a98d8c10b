/*
 * Stores the picked start date as the new inclusive start time and shows it in the start label.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class StartDateSetListener implements PagePositionListener {

	final StartDateClickListener clickListener;
	
	final Calendar c;
	
	StartDateSetListener(StartDateClickListener clickListener, Calendar c) {
		this.clickListener = clickListener;
		this.c = c;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		// Only the date changes; the calendar keeps startTime's time of day, which is midnight
		// when the range came from the custom entry.
		c.set(year, month, day);
		clickListener.activity.startTime = c.getTimeInMillis();
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		clickListener.activity.startTimeView.setText(df.format(c.getTime()));
	}
}
