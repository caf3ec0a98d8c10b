/*
 * Handles the second step of the date-then-time pick. It sets the chosen hour and minute on the
 * calendar shared with DateThenTimePickedListener, whose date is already set. It then stores the
 * epoch milliseconds and the dateTimeFormat text in the attribute and the text view.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnSelectedPairListener;

import java.util.Calendar;

class TimeAfterDatePickedListener implements OnSelectedPairListener {
	
	final DateThenTimePickedListener parent;
	
	TimeAfterDatePickedListener(DateThenTimePickedListener parent) {
		this.parent = parent;
	}

	@Override
	public void onTimeSet(int hourOfDay, int minute) {
		parent.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		parent.calendar.set(Calendar.MINUTE, minute);
		parent.parent.attribute.attributeValues.get(0).setDoubleValue(parent.calendar.getTimeInMillis());
		parent.parent.attribute.attributeValues.get(0).setTextValue(parent.parent.dateTimeFormat.format(parent.calendar.getTime()));
		parent.parent.textView.setText(parent.parent.dateTimeFormat.format(parent.calendar.getTime()));
	}

}
