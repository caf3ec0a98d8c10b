/*
 * Handles a time picked for a TIME field: stores milliseconds since midnight on the attribute and
 * shows the time formatted with the parent's timeFormat.
 */
package com.zalronix.remotemanager;

import java.util.Calendar;

import com.zalronix.remotemanager.view.OnSelectedPairListener;

class TimeSetListener implements OnSelectedPairListener {
	TimeSetListener(final DateTimePickClickListener parent, final Calendar calendar) {
		this.parent = parent;
		this.calendar = calendar;
	}

	@Override
	public void onTimeSet(int hour, int minute) {
		// The calendar is used only to format the text.
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		// Independent of date and zone: 14:30 gives (14*60+30)*60*1000 = 52,200,000.
		final long timeOfDay = (((hour * 60) + minute) * 60) * 1000;
		parent.item.attribute.setDoubleValue(timeOfDay);
		parent.item.attribute.setTextValue(parent.timeFormat.format(calendar.getTime()));
		parent.valueView.setText(parent.timeFormat.format(calendar.getTime()));
	}

	private final DateTimePickClickListener parent;
	private final Calendar calendar;
}
