/*
 * Writes a picked hour and minute into the attribute as a time-of-day value and shows it formatted
 * with timeFormat.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnSelectedPairListener;

import java.util.Calendar;

class TimePickedListener implements OnSelectedPairListener {
	
	final AttributeDateTimeClickListener2 parent;
	final Calendar calendar;
	
	TimePickedListener(AttributeDateTimeClickListener2 parent, Calendar calendar) {
		this.parent = parent;
		this.calendar = calendar;
	}

	@Override	
	public void onTimeSet(int hourOfDay, int minute) {
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		// Stores milliseconds since midnight, the form AttributeDateTimeClickListener2 reads back.
		// For example, 9:30 gives (9*60+30)*60*1000 = 34200000. The calendar is used only for the
		// text.
		parent.attribute.attributeValues.get(0).setDoubleValue((hourOfDay * 60 + minute) * 60 * 1000);
		parent.attribute.attributeValues.get(0).setTextValue(parent.timeFormat.format(calendar.getTime()));
		parent.textView.setText(parent.timeFormat.format(calendar.getTime()));
	}
	
}
