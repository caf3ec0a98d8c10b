/*
 * Handles the time-range spinner. Any entry but the last hides the custom date row and lets the
 * activity compute the range. The last entry shows that row and presets today as the range. It
 * writes startTime and endTime on the activity, the same fields QueryClickListener2 checks before
 * querying.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimeRangeSelectListener implements AdapterView.OnItemSelectedListener {
	
	final ProductInSaleReportStatisticQueryActivity activity;
	final String[] items;

	TimeRangeSelectListener(ProductInSaleReportStatisticQueryActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		activity.defaultDuration = pos;
		// The last item is treated as the custom range. With four items, positions 0 to 2 use
		// computeTimeRange and position 3 shows the date row.
		if (activity.defaultDuration < items.length - 1) {
			if (View.GONE != activity.durationContainer.getVisibility()) {
				activity.durationContainer.setVisibility(View.GONE);
			}
			activity.computeTimeRange();
		} else {
			if (activity.durationContainer.getVisibility() != View.VISIBLE) {
				activity.durationContainer.setVisibility(View.VISIBLE);
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			Calendar calendar = Calendar.getInstance();
			// Clearing the time fields moves the calendar to today's midnight in the default time
			// zone.
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			activity.startTime = calendar.getTimeInMillis();
			// The end is the next midnight, so the range covers one whole day and the end itself
			// is excluded.
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			activity.endTime = calendar.getTimeInMillis();
			calendar.setTimeInMillis(activity.startTime);
			activity.startTimeView.setText(format.format(calendar.getTime()));
			// Taking off one millisecond makes the end label show today rather than tomorrow.
			calendar.setTimeInMillis(activity.endTime - 1);
			activity.endTimeView.setText(format.format(calendar.getTime()));
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

}
