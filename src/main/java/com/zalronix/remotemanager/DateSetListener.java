/*
 * Applies a date picked in the dialog to the shared calendar, stores that day's start in
 * milliseconds on the attribute, and shows it formatted with the parent's dateFormat.
 */
package com.zalronix.remotemanager;

import java.util.Calendar;

import com.zalronix.remotemanager.view.PagePositionListener;

class DateSetListener implements PagePositionListener {
	DateSetListener(final DateTimePickClickListener parent, final Calendar calendar) {
		this.parent = parent;
		this.calendar = calendar;
	}

	@Override
	public void onDateSet(int year, int indexedMonth, int dayOfMonth) {
		// Time fields are cleared first because set(year, month, day) leaves them alone; without
		// this the stored millis would keep the old time of day.
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(year, indexedMonth, dayOfMonth);
		parent.item.attribute.setDoubleValue(calendar.getTimeInMillis());
		parent.item.attribute.setTextValue(parent.dateFormat.format(calendar.getTime()));
		parent.valueView.setText(parent.dateFormat.format(calendar.getTime()));
	}

	private final DateTimePickClickListener parent;
	private final Calendar calendar;
}
