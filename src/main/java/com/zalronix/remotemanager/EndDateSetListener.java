package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class EndDateSetListener implements PagePositionListener {

	final EndDateClickListener activity;
	
	final Calendar c;
	
	EndDateSetListener(EndDateClickListener activity, Calendar c) {
		this.activity = activity;
		this.c = c;
	}

	@Override
	public void onPageChanged(int year, int month, int day) {
		c.set(year, month, day);
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		activity.activity.endTimeView.setText(df.format(c.getTime()));
		// Seeded from an exclusive midnight, the Calendar reads 23:59:59.999, so adding 1 ms gives
		// the next midnight.
		activity.activity.endTime = c.getTimeInMillis() + 1L;
	}
}
