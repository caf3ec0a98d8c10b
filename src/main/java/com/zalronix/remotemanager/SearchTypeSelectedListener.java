/*
 * Applies the chosen time range option. Every option but the last is a preset: the custom date row
 * is hidden and the activity applies the preset. The last option shows that row and resets the
 * range to today.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class SearchTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final CustomerListForManagingActivity activity;
    final String[] options;

    SearchTypeSelectedListener(CustomerListForManagingActivity a, String[] s) {
        activity = a;
        options = s;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored as timeRange before branching, so applyTimeRange sees the new
        // choice.
        activity.timeRange =  position;
        if (activity.timeRange < (options.length - 1)) {
            // Visibility is only changed when it differs from the wanted state.
            if (View.GONE != activity.durationLayout.getVisibility()) {
                activity.durationLayout.setVisibility(View.GONE);
            }
            activity.applyTimeRange();
        } else {
            if (View.VISIBLE != activity.durationLayout.getVisibility()) {
                activity.durationLayout.setVisibility(View.VISIBLE);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);

            // startTime is today's midnight and endTime is the next midnight, an exclusive end, so
            // the range covers exactly today.
            activity.startTime = c.getTimeInMillis();
            c.add(Calendar.DAY_OF_YEAR, 1);
            activity.endTime = c.getTimeInMillis();

            c.setTimeInMillis(activity.startTime);
            activity.startTimeText.setText(sdf.format(c.getTime()));
            // Showing endTime minus 1 ms labels the end with today's date rather than tomorrow's.
            c.setTimeInMillis(activity.endTime - 1L);
            activity.endTimeText.setText(sdf.format(c.getTime()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
