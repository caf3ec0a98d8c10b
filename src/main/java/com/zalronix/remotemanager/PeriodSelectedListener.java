/*
 * Reacts to the period spinner. Every entry but the last picks a preset range, which the activity
 * computes; the last entry shows a custom date row that defaults to today.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class PeriodSelectedListener implements AdapterView.OnItemSelectedListener {

	final UserStatisticQueryActivity activity;
	final String[] periods;
	PeriodSelectedListener(final UserStatisticQueryActivity activity, final String[] periods) {
		this.activity = activity;
		this.periods = periods;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.defaultDuration = position;
		// With a periods array of length 4, positions 0 to 2 are presets and position 3 is the
		// custom range.
		if(activity.defaultDuration < periods.length - 1) {
			// The custom date row is hidden only when it is not already hidden.
			if(View.GONE != activity.durationLayout.getVisibility()) {
				activity.durationLayout.setVisibility(View.GONE);
			}
			activity.computeTimeRange();
		} else {
			// last entry is the custom range: default it to today
			if(activity.durationLayout.getVisibility() != View.VISIBLE) {
				activity.durationLayout.setVisibility(View.VISIBLE);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Calendar cal = Calendar.getInstance();
			// Clearing every field down to milliseconds puts startTime at today's local midnight.
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			activity.startTime = cal.getTimeInMillis();
			// endTime becomes the next midnight, an exclusive bound one day after startTime.
			cal.add(Calendar.DAY_OF_YEAR, 1);
			activity.endTime = cal.getTimeInMillis();
			cal.setTimeInMillis(activity.startTime);
	        activity.startTimeView.setText(sdf.format(cal.getTime()));
	        // The end view shows endTime minus 1 ms, so it names today and not tomorrow.
	        cal.setTimeInMillis(activity.endTime - 1);
	        activity.endTimeView.setText(sdf.format(cal.getTime()));
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
