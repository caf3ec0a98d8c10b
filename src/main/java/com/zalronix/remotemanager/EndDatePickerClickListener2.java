/*
 * Opens a date picker preset to the current end of the query range and passes the chosen date,
 * together with the same Calendar, to DatePickedListener2.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class EndDatePickerClickListener2 implements View.OnClickListener {
	final DynamicFormQueryActivity activity;

	EndDatePickerClickListener2(DynamicFormQueryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Calendar calendar = Calendar.getInstance();
		// Subtracting one millisecond makes an end stored at midnight show as the previous day,
		// for example midnight starting the 6th shows the 5th.
		calendar.setTimeInMillis(this.activity.endTime - 1L);
		new CustomDatePickerDialog(this.activity.getContext(),
				new DatePickedListener2(this, calendar), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
