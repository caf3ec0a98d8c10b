/*
 * Opens a date picker preset to the current start day, handing it the calendar that the set
 * listener later updates.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class StartDateClickListener implements View.OnClickListener {

	final ProductInOrderStatisticQueryActivity activity;

	StartDateClickListener(ProductInOrderStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		// startTime is inclusive, so unlike the end picker, no millisecond is subtracted here.
		c.setTimeInMillis(this.activity.startTime);
		CustomDatePickerDialog startDialog = new CustomDatePickerDialog(
				this.activity.getContext(), new StartDateSetListener(this, c), c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		startDialog.show();
	}
}
