/*
 * Opens a date picker on today's date and passes the current time to setMinDate. Its
 * DateSetListener2 continues the chain into choosing the time and saving the order.
 */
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
		// MONTH is zero-based; the picker opens on today.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		// The listener receives this object, and the later steps reach the activity through its
		// activity field.
		new CustomDatePickerDialog(activity.getContext(), 
				new DateSetListener2(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).setMinDate(System.currentTimeMillis())
				.show();
	}
}
