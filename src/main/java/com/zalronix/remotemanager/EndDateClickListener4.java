/*
 * Opens a date picker for the query's end date, preset to the day that the exclusive endTime
 * covers, and passes the picked date to EndDatePickListener.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class EndDateClickListener4 implements View.OnClickListener
{
	final VisitStatisticQueryActivity activity;
	
	EndDateClickListener4(VisitStatisticQueryActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		Calendar calendarFrom = Calendar.getInstance();
		// endTime points just past its day, so subtracting 1 ms gives the shown day. For example,
		// midnight of the 6th minus 1 shows the 5th.
		calendarFrom.setTimeInMillis(activity.endTime - 1);
		CustomDatePickerDialog dialog = new CustomDatePickerDialog(
				activity.getContext(),
				new EndDatePickListener(this, calendarFrom),
				calendarFrom.get(Calendar.YEAR),
				calendarFrom.get(Calendar.MONTH),
				calendarFrom.get(Calendar.DATE));
		dialog.show();
	}
}
