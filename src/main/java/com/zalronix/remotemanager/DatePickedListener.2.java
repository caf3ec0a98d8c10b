package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.util.Calendar;

/**
 * Stores the picked date as millis at midnight in the calendar's time zone.
 */
class DatePickedListener implements PagePositionListener {
	
	final AttributeDateTimeClickListener2 parent;
	final Calendar calendar;
	
	DatePickedListener(AttributeDateTimeClickListener2 parent, Calendar calendar) {
		this.parent = parent;
		this.calendar = calendar;
	}

	@Override
	public void onPageChanged(int year, int month, int day) {
		// Cleared again before the date is set, so the stored millis always fall on midnight.
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(year, month, day);
		parent.attribute.attributeValues.get(0).setDoubleValue(calendar.getTimeInMillis());
		parent.attribute.attributeValues.get(0).setTextValue(parent.dateFormat.format(calendar.getTime()));
		parent.textView.setText(parent.dateFormat.format(calendar.getTime()));
	}
	
}
