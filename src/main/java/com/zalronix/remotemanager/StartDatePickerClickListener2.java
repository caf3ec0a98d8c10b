/*
 * Opens a date picker preset to the current start time and passes the chosen date, together with
 * the same Calendar, to StartDateSetListener6.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class StartDatePickerClickListener2 implements View.OnClickListener {
	final DynamicFormQueryActivity activity;

	StartDatePickerClickListener2(DynamicFormQueryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Calendar calendar = Calendar.getInstance();
		// Unlike the end picker, the stored start time is shown as is, without subtracting a
		// millisecond.
		calendar.setTimeInMillis(this.activity.startTime);
		new CustomDatePickerDialog(this.activity.getContext(),
				new StartDateSetListener6(this, calendar), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
