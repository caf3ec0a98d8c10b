/*
 * Stores the end date picked in the dialog. It writes the formatted date to the end-date field and
 * sets endTime to just past that day.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class EndDatePickListener implements PagePositionListener
{
	final EndDateClickListener4 clickListener;
	final Calendar calendar;

	EndDatePickListener(EndDateClickListener4 clickListener, Calendar calendar)
	{
		this.clickListener = clickListener;
		this.calendar = calendar;
	}

	@Override
	public void onDateSet(int year, int month, int day)
	{
		calendar.set(year, month, day);
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		clickListener.activity.endTimeView.setText(df.format(calendar.getTime()));
		// When endTime was a midnight, the calendar still holds 23:59:59.999, so adding 1 gives
		// midnight after the picked day. Picking the 10th gives midnight of the 11th.
		clickListener.activity.endTime = calendar.getTimeInMillis() + 1;
	}
}
