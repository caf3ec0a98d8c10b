/*
 * Opens the date picker preset to the activity's current date; the same Calendar is handed to
 * DatePickerDateSetListener, which updates it when a date is chosen.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class DatePickerOpenListener implements View.OnClickListener {
	final UserTrackQueryActivity activity;

	DatePickerOpenListener(UserTrackQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Calendar c = Calendar.getInstance();
		// A date of 0, the unset value the query button rejects, opens the picker around 1 January
		// 1970.
		c.setTimeInMillis(this.activity.date);

		CustomDatePickerDialog dialog = new CustomDatePickerDialog(this.activity.getContext(), (new DatePickerDateSetListener(this, c)),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
}
