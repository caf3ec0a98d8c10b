/*
 * Handles the time-range dropdown. Every entry except the last is a preset whose range the
 * activity computes in setDurationRange. The last entry shows the custom date fields and presets
 * them to today, so the start and end pickers open on a valid range.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimeRangeSelectListener2 implements AdapterView.OnItemSelectedListener
{
	final VisitStatisticQueryActivity activity;
	final String[] timeRanges;
	
	TimeRangeSelectListener2(VisitStatisticQueryActivity activity, String[] timeRanges)
	{
		this.activity = activity;
		this.timeRanges = timeRanges;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int index, long id)
	{
		activity.defaultDuration = index;
		// Only the last index is the custom entry. With four ranges, indexes 0 to 2 are presets
		// and 3 is custom.
		if (activity.defaultDuration < timeRanges.length - 1)
		{
			if (View.GONE != activity.durationLayout.getVisibility())
			{
				activity.durationLayout.setVisibility(View.GONE);
			}
			activity.setDurationRange();
		}
		else
		{
			if (activity.durationLayout.getVisibility() != View.VISIBLE)
			{
				activity.durationLayout.setVisibility(View.VISIBLE);
			}
			// set default duration range
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
			// set default start time
			Calendar calendar = Calendar.getInstance();
			// Clearing the time fields down to milliseconds gives local midnight, so startTime is
			// the first moment of today.
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			activity.startTime = calendar.getTimeInMillis();
			// endTime is midnight tomorrow and is exclusive, so the range covers exactly today.
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			activity.endTime = calendar.getTimeInMillis();;
			calendar.setTimeInMillis(activity.startTime);
			activity.startTimeView.setText(df.format(calendar.getTime()));
			// The end field shows endTime minus 1 ms, so it displays today rather than tomorrow.
			// This matches how EndDateClickListener4 reads endTime.
			calendar.setTimeInMillis(activity.endTime - 1);
			activity.endTimeView.setText(df.format(calendar.getTime()));
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
