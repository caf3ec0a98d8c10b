/*
 * Takes a picked date, writes it into the shared calendar, and shows it as the end-date label in
 * the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DateSelectListener implements PagePositionListener {
	
	final Calendar calendar;
	final EndDateClickListener2 owner;

	DateSelectListener(EndDateClickListener2 owner, Calendar c) {
		calendar = c;
		this.owner = owner;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		calendar.set(year, month, day);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		owner.activity.endTimeView.setText(format.format(calendar.getTime()));
		// The stored end is one millisecond past the calendar time; set(year, month, day) leaves
		// the hour, minute and second fields as they were, so the calendar's earlier state shapes
		// the exact value.
		owner.activity.endTime = calendar.getTimeInMillis() + 1;
	}

}
