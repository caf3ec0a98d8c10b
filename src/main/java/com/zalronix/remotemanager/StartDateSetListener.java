package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class StartDateSetListener implements PagePositionListener {

	final StartDateClickListener activity;
	
	final Calendar c;
	
	StartDateSetListener(StartDateClickListener activity, Calendar c) {
		this.activity = activity;
		this.c = c;
	}

	@Override
	public void onPageChanged(int year, int month, int day) {
		// Calendar.set(year, month, day) keeps the seeded time of day, so only the date of
		// startTime changes.
		c.set(year, month, day);
		activity.activity.startTime = c.getTimeInMillis();
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		activity.activity.startTimeView.setText(df.format(c.getTime()));
	}
}
