/*
 * Applies the picked end date to the end label and stores it back as an exclusive end time.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class EndDateSetListener implements PagePositionListener {

	final EndDateClickListener clickListener;
	
	final Calendar c;
	
	EndDateSetListener(EndDateClickListener clickListener, Calendar c) {
		this.clickListener = clickListener;
		this.c = c;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		c.set(year, month, day);
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		clickListener.activity.endTimeView.setText(df.format(c.getTime()));
		// c keeps the time of day of endTime minus 1 ms; if that was 23:59:59.999, adding 1 ms
		// gives the next day's midnight.
		clickListener.activity.endTime = c.getTimeInMillis() + 1L;
	}
}
