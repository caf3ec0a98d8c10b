/*
 * Reacts to the date-range spinner on the query screen. Any preset option hides the custom-range
 * fields and lets the activity compute the range. The last option shows those fields and starts
 * them at today.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DateRangeSelectListener implements AdapterView.OnItemSelectedListener {

    DateRangeSelectListener(DynamicFormQueryActivity activity, String[] optionValues) {
        this.activity = activity;
        values = optionValues;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        activity.defaultDuration = position;
        // Only the last index is the custom choice; with four options, positions 0 to 2 are
        // presets and 3 is custom.
        if (activity.defaultDuration < values.length-1) {
            // Visibility is only changed when it differs from the wanted state.
            if (View.GONE != activity.durationLayout.getVisibility()) activity.durationLayout.setVisibility(View.GONE);
            activity.updateDateRange();
        } else {
            if (activity.durationLayout.getVisibility() != View.VISIBLE) activity.durationLayout.setVisibility(View.VISIBLE);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Calendar cal = Calendar.getInstance();

            // Clearing every time field moves the calendar to local midnight today.
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);

            activity.startTime = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_YEAR, 1);
            // The end is the next midnight, one day after the start, so the range covers all of
            // today with an exclusive end.
            activity.endTime = cal.getTimeInMillis();
            cal.setTimeInMillis(activity.startTime);
            activity.startTimeView.setText(sdf.format(cal.getTime()));
            // Subtracting one millisecond puts the displayed end back on today; a range from today
            // 00:00 to tomorrow 00:00 shows today's date in both fields.
            cal.setTimeInMillis(activity.endTime-1);
            activity.endTimeView.setText(sdf.format(cal.getTime()));
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    final DynamicFormQueryActivity activity;
    final String[] values;
}
