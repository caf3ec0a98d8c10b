/*
 * Opens a date picker preset to the day that the exclusive end time falls on.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class EndDateClickListener implements View.OnClickListener {

	final ProductInOrderStatisticQueryActivity activity;

	EndDateClickListener(ProductInOrderStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		// endTime is exclusive, so one millisecond is subtracted: an end at midnight of the 11th
		// presets the picker to the 10th.
		c.setTimeInMillis(this.activity.endTime - 1L);
		CustomDatePickerDialog endDialog = new CustomDatePickerDialog(
				this.activity.getContext(), new EndDateSetListener(this, c), c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		endDialog.show();
	}
}
