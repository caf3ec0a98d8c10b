/*
 * Writes a picked date back to the query start time and its label.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class StartDateSetListener2 implements PagePositionListener {
	
	final StartDateClickListener2 parent;
	
	final Calendar calendar;

	StartDateSetListener2(StartDateClickListener2 parent, Calendar calendar) {
		this.parent = parent;
		this.calendar = calendar;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		// Only year, month and day change; month is zero-based as Calendar expects, and the
		// existing time-of-day fields stay.
		this.calendar.set(year, month, day);
		parent.activity.startTime = this.calendar.getTimeInMillis();
		// The label reads as year年month月day日 with two-digit month and day.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		parent.activity.startTimeView.setText(dateFormat.format(this.calendar.getTime()));
	}
}
