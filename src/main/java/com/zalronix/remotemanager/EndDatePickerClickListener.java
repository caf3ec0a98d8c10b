/*
 * Opens a date picker preset to the query's last included day and hands the picker's calendar to
 * the end-date set-listener.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class EndDatePickerClickListener implements View.OnClickListener {

	final UserStatisticQueryActivity activity;
	EndDatePickerClickListener(final UserStatisticQueryActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		Calendar cal = Calendar.getInstance();
		// endTime is an exclusive bound, so one millisecond earlier falls on the last included day
		// rather than the day after.
		cal.setTimeInMillis(activity.endTime - 1);
		new CustomDatePickerDialog(activity.getContext(), new EndDateSetListener3(this, cal), 
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}
	
}
