package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;
import java.util.Date;

class DatePickerClickListener2 implements View.OnClickListener {
	final OrderEditActivity activity;

	DatePickerClickListener2(OrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, so the picker
		// opens on today.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		// The current time is passed as the minimum date.
		new CustomDatePickerDialog(activity.getContext(), 
				new DateSetListener2(this), calendar.get(1), calendar.get(2), calendar.get(5)).setMinDate(System.currentTimeMillis())
				.show();
	}
}
