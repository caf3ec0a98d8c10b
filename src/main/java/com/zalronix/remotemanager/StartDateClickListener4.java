/*
 * Opens a date picker preset to the day of the current startTime. It shares the same calendar with
 * StartDatePickListener, which writes the picked day back.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class StartDateClickListener4 implements View.OnClickListener
{
	final VisitStatisticQueryActivity activity;
	
	StartDateClickListener4(VisitStatisticQueryActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		Calendar calendar = Calendar.getInstance();
		// Unlike the end-date picker, this needs no 1 ms adjustment, because startTime is the
		// first moment of the range.
		calendar.setTimeInMillis(activity.startTime);
		CustomDatePickerDialog dialog = new CustomDatePickerDialog(
				activity.getContext(),
				new StartDatePickListener(this, calendar),
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		dialog.show();
	}
}
