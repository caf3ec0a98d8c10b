package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Every spinner entry but the last is a preset range computed by setDefaultRange. The last entry
 * shows the date fields, starting on today.
 */
class PeriodSelectedListener2 implements AdapterView.OnItemSelectedListener {

    final OrderStatisticQueryActivity activity;
    final String[] periods;

    PeriodSelectedListener2(OrderStatisticQueryActivity activity, String[] periods) {
        this.activity = activity;
        this.periods = periods;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.defaultDuration = position;
        if (activity.defaultDuration < periods.length - 1) {
            if (View.GONE != activity.durationLayout.getVisibility()) {
                activity.durationLayout.setVisibility(View.GONE);
            }
            activity.setDefaultRange();
        } else {
            if (activity.durationLayout.getVisibility() != View.VISIBLE) {
                activity.durationLayout.setVisibility(View.VISIBLE);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Calendar c = Calendar.getInstance();
            // today's midnight up to the next midnight, the end exclusive
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            activity.startTime = c.getTimeInMillis();
            c.add(Calendar.DAY_OF_YEAR, 1);
            activity.endTime = c.getTimeInMillis();
            c.setTimeInMillis(activity.startTime);
            activity.startTimeView.setText(sdf.format(c.getTime()));
            c.setTimeInMillis(activity.endTime - 1);
            activity.endTimeView.setText(sdf.format(c.getTime()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
