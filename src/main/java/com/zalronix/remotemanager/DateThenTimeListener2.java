/*
 * First step of the date-and-time pick: puts the chosen date on the shared calendar, stores and
 * shows it, then opens a time dialog whose result TimeAfterDateListener2 writes into the same
 * calendar.
 */
package com.zalronix.remotemanager;

import java.util.Calendar;

import com.zalronix.remotemanager.view.PagePositionListener;
import com.zalronix.remotemanager.view.TimeWheelDialog;

class DateThenTimeListener2 implements PagePositionListener {
	DateThenTimeListener2(final DateTimePickClickListener parent, final Calendar calendar) {
		this.parent = parent;
		this.calendar = calendar;
	}

	@Override
	public void onDateSet(int year, int indexedMonth, int dayOfMonth) {
		// Only year, month and day change; the hour and minute left on the calendar seed the time
		// dialog below.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, indexedMonth);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// Saved now, so the attribute already holds the new date even if no time is chosen
		// afterwards.
		parent.item.attribute.setDoubleValue(calendar.getTimeInMillis());
		parent.item.attribute.setTextValue(parent.monthDayFormat.format(calendar.getTime()));
		parent.valueView.setText(parent.monthDayFormat.format(calendar.getTime()));
		new TimeWheelDialog(parent.activity.getContext(),
				new TimeAfterDateListener2(this),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE)).show();
	}

	/**
	 * Package-private so TimeAfterDateListener2 can read them.
	 */
	final DateTimePickClickListener parent;
	final Calendar calendar;
}
