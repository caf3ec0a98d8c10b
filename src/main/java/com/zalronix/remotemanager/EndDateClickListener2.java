/*
 * Opens a date picker for the query's end date, seeded from activity.endTime. The picked date goes
 * to a DateSelectListener along with the same Calendar.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class EndDateClickListener2 implements android.view.View.OnClickListener {
	
	final ProductInSaleReportStatisticQueryActivity activity;

	EndDateClickListener2(ProductInSaleReportStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		// the end time is exclusive, so show the day before it
		calendar.setTimeInMillis(activity.endTime - 1);
		// For example, midnight at the start of the 2nd minus 1 ms falls on the 1st.
		new CustomDatePickerDialog(activity.getContext(), new DateSelectListener(this, calendar), 
				calendar.get(Calendar.YEAR), 
				calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
