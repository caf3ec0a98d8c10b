/*
 * Runnable that hands a fetched attendance JSON object to the activity reached through the
 * callback's request, then sets the calendar view to the activity's selected month using the
 * current time.
 */
package com.zalronix.remotemanager;

import java.util.Calendar;

import org.json.JSONObject;

class AttendanceRefreshTask implements Runnable {
	AttendanceRefreshTask(final ResponseCallback loader, final JSONObject attendance) {
		this.loader = loader;
		this.attendance = attendance;
	}

	@Override
	public void run() {
		final AttendanceActivity activity = loader.request.activity;
		activity.parseAttendance(attendance);
		activity.calendarView.setMonth(activity.selectedMonth, Calendar.getInstance());
	}

	private final ResponseCallback loader;
	private final JSONObject attendance;
}
