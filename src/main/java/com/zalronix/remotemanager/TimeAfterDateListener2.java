/*
 * Second step of the date-and-time pick: applies the chosen hour and minute to the calendar from
 * DateThenTimeListener2 and overwrites the attribute's value and text with the full timestamp.
 */
package com.zalronix.remotemanager;

import java.util.Calendar;

import com.zalronix.remotemanager.view.OnSelectedPairListener;

class TimeAfterDateListener2 implements OnSelectedPairListener {
	TimeAfterDateListener2(final DateThenTimeListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onTimeSet(int hour, int minute) {
		parent.calendar.set(Calendar.HOUR_OF_DAY, hour);
		parent.calendar.set(Calendar.MINUTE, minute);
		// parent.parent is the DateTimePickClickListener that owns item, valueView and the
		// formats.
		parent.parent.item.attribute.setDoubleValue(parent.calendar.getTimeInMillis());
		parent.parent.item.attribute.setTextValue(parent.parent.monthDayFormat.format(parent.calendar.getTime()));
		parent.parent.valueView.setText(parent.parent.monthDayFormat.format(parent.calendar.getTime()));
	}

	private final DateThenTimeListener2 parent;
}
