/*
 * Receives the date picked in the dialog, writes it into the Calendar that DatePickerOpenListener
 * seeded from the activity's date, and stores the result both as epoch milliseconds and as
 * formatted text in the date view.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DatePickerDateSetListener implements PagePositionListener {
	final DatePickerOpenListener owner;
	final Calendar calendar;

	DatePickerDateSetListener(DatePickerOpenListener owner, Calendar calendar) {
		this.owner = owner;
		this.calendar = calendar;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		// month goes into Calendar's month slot, which is zero-based: 0 is January, 11 is
		// December.
		calendar.set(year, month, day);
		// set(year, month, day) leaves hour, minute and second as they were in the seeded
		// Calendar, so the time of day of the previous date is kept.
		this.owner.activity.date = calendar.getTimeInMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		this.owner.activity.dateView.setText(sdf.format(calendar.getTime()));
	}
}
