/*
 * Opens a date picker preset to the query's current start day and hands the picker's calendar to
 * the start-date set-listener.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class StartDatePickerClickListener implements View.OnClickListener {


	final UserStatisticQueryActivity activity;
	StartDatePickerClickListener(final UserStatisticQueryActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		Calendar cal = Calendar.getInstance();
		// startTime is an inclusive bound, so unlike the end picker no millisecond is subtracted.
		cal.setTimeInMillis(activity.startTime);
		new CustomDatePickerDialog(activity.getContext(), new StartDateSetListener4(this, cal), 
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}
	
}
