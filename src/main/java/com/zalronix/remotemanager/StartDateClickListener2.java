/*
 * Opens a date picker for the query's start date, seeded from activity.startTime.
 * StartDateSetListener2 receives the same Calendar, so a pick keeps startTime's time of day.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class StartDateClickListener2 implements android.view.View.OnClickListener {
	
	final ProductInSaleReportStatisticQueryActivity activity;

	StartDateClickListener2(ProductInSaleReportStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.activity.startTime);
		new CustomDatePickerDialog(activity.getContext(), new StartDateSetListener2(this, calendar), 
				calendar.get(Calendar.YEAR), 
				calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
