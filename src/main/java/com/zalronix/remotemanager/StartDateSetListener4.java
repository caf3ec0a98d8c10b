/*
 * Takes a date picked for the query start, stores it as the activity's start bound and shows it
 * formatted.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class StartDateSetListener4 implements PagePositionListener {

	final StartDatePickerClickListener clickListener;
	final Calendar calendar;
	StartDateSetListener4(final StartDatePickerClickListener clickListener, final Calendar calendar) {
		this.clickListener = clickListener;
		this.calendar = calendar;
	}
	@Override
	public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		// Only the date changes; the old startTime's time of day stays, which is midnight when the
		// period spinner set it.
		calendar.set(year, monthOfYear, dayOfMonth);
		clickListener.activity.startTime = calendar.getTimeInMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        clickListener.activity.startTimeView.setText(sdf.format(calendar.getTime()));
	}	
	
}
