/*
 * The second step of choosing a required arrival time. It turns the picked date into milliseconds
 * and parks them as text in the arrival-time view. It then opens a time wheel whose set and cancel
 * listeners read that number back.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;
import com.zalronix.remotemanager.view.TimeWheelDialog;

import java.util.Calendar;
import java.util.Date;

class DateSetListener2 implements PagePositionListener {
	final DatePickerClickListener2 owner;

	DateSetListener2(DatePickerClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		Calendar oc = Calendar.getInstance();
		// Seeding from now means the hour, minute and seconds start as the current time, until
		// TimeSetListener2 overwrites the hour and minute.
		oc.setTime(new Date(System.currentTimeMillis()));
		oc.set(Calendar.YEAR, year);
		oc.set(Calendar.MONTH, month);
		oc.set(Calendar.DAY_OF_MONTH, day);
		// the chosen date is kept as raw millis until a time is picked
		owner.activity.reqArrivalTimeView.setText("" + oc.getTimeInMillis());
		TimeWheelDialog timeDialog = new TimeWheelDialog(owner.activity, new TimeSetListener2(this), 12, 30);
		// Without this cancel handler, the view would be left showing the raw millis.
		timeDialog.setOnCancelListener(new DateTimeCancelListener(this));
		timeDialog.show();
	}
}
