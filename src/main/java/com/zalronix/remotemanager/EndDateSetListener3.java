/*
 * Takes a date picked for the query end, shows it formatted and stores it in the activity as an
 * exclusive end bound.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class EndDateSetListener3 implements PagePositionListener {

	final EndDatePickerClickListener clickListener;
	final Calendar calendar;
	EndDateSetListener3(final EndDatePickerClickListener clickListener, final Calendar calendar) {
		this.clickListener = clickListener;
		this.calendar = calendar;
	}
	
	@Override
	public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		calendar.set(year, monthOfYear, dayOfMonth);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        clickListener.activity.endTimeView.setText(sdf.format(calendar.getTime()));
        // The calendar keeps its time of day, so when it held 23:59:59.999 of the old last day,
        // adding 1 ms gives midnight after the picked day.
        clickListener.activity.endTime = calendar.getTimeInMillis() + 1;
	}	
	
}
