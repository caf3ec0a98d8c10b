/*
 * Receives the picked date, stores it as the activity's startTime, and shows it in startTimeView
 * with year, month and day labels.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class StartDateSetListener6 implements PagePositionListener {
	final StartDatePickerClickListener2 dateClick;
	final Calendar calendar;

	StartDateSetListener6(StartDatePickerClickListener2 dateClick,
			Calendar calendar) {
		this.dateClick = dateClick;
		this.calendar = calendar;
	}

	public void onDateSet(int year, int month, int dayOfMonth) {
		// Only the date fields change, so startTime keeps the time of day from the Calendar, which
		// was set from the previous startTime.
		this.calendar.set(year, month, dayOfMonth);
		this.dateClick.activity.startTime = this.calendar.getTimeInMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		this.dateClick.activity.startTimeView.setText(dateFormat.format(this.calendar.getTime()));
	}
}
