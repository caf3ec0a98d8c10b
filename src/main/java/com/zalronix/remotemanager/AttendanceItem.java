/*
 * Pairs a name and numeric id with its owning attendance activity.
 */
package com.zalronix.remotemanager;

class AttendanceItem {

	final AttendanceStatisticActivity activity;

	AttendanceItem(AttendanceStatisticActivity activity) {
		this.activity = activity;
	}

	String name;

	long id;
}
