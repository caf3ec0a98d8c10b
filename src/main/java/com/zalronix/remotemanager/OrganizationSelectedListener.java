/*
 * Reacts to a choice in the duration spinner. A preset entry hides the custom date row and lets
 * the activity compute the range. The last entry shows that row and resets the range to today.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class OrganizationSelectedListener implements AdapterView.OnItemSelectedListener {

	final ProductInOrderStatisticQueryActivity activity;

	final String[] items;

	OrganizationSelectedListener(ProductInOrderStatisticQueryActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
			// The spinner position is stored as the chosen duration, and items.length - 1 marks
			// the custom entry.
			activity.defaultDuration = position;
			if (activity.defaultDuration < items.length - 1) {
				if (View.GONE != activity.durationContainer.getVisibility()) {
					activity.durationContainer.setVisibility(View.GONE);
				}
				activity.computeTimeRange();
			} else {
				// the last entry lets the user pick the range, starting with today
				if (activity.durationContainer.getVisibility() != View.VISIBLE) {
					activity.durationContainer.setVisibility(View.VISIBLE);
				}
				SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
				Calendar c = Calendar.getInstance();
				c.set(Calendar.MILLISECOND, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, 0);
				// start is today's midnight and end is the next midnight, a half-open one-day
				// range: at 15:20 on the 10th, start is 00:00 on the 10th and end is 00:00 on the
				// 11th.
				activity.startTime = c.getTimeInMillis();
				c.add(Calendar.DAY_OF_YEAR, 1);
				activity.endTime = c.getTimeInMillis();
				c.setTimeInMillis(activity.startTime);
				activity.startTimeView.setText(df.format(c.getTime()));
				// Both labels show the same day because the end label formats endTime minus 1 ms.
				c.setTimeInMillis(activity.endTime - 1L);
				activity.endTimeView.setText(df.format(c.getTime()));
			}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
