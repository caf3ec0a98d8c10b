/*
 * Handles the first step of a date-then-time pick. It sets the chosen date on the shared calendar,
 * which still holds the earlier hour and minute, and writes it to the attribute and text view. It
 * then opens a time dialog whose listener finishes on the same calendar.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;
import com.zalronix.remotemanager.view.TimeWheelDialog;

import java.util.Calendar;

class DateThenTimePickedListener implements PagePositionListener {
	
	final AttributeDateTimeClickListener2 parent;
	final Calendar calendar;
	
	DateThenTimePickedListener(AttributeDateTimeClickListener2 parent, Calendar calendar) {
		this.parent = parent;
		this.calendar = calendar;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		// Because the value is saved before the time dialog opens, the new date is kept even if no
		// time is then picked.
		parent.attribute.attributeValues.get(0).setDoubleValue(calendar.getTimeInMillis());
		parent.attribute.attributeValues.get(0).setTextValue(parent.dateTimeFormat.format(calendar.getTime()));
		parent.textView.setText(parent.dateTimeFormat.format(calendar.getTime()));
		
		// To show time selector dialog
		TimeWheelDialog dialog = new TimeWheelDialog(
				parent.activity.getContext(), 
				new TimeAfterDatePickedListener(this), 
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
		dialog.show();
	}
	
}
