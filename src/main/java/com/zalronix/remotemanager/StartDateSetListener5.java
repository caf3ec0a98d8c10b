/*
 * Applies a picked start date: sets it on the shared Calendar, stores the result as startTime and
 * shows it in the start label.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class StartDateSetListener5 implements PagePositionListener {
    final StartDatePickerListener parent;
    final Calendar calendar;

    StartDateSetListener5(StartDatePickerListener p, Calendar c) {
        parent = p;
        calendar = c;
    }

    @Override
    public void onDateSet(int year, int month, int dayOfMonth) {
        calendar.set(year, month, dayOfMonth);
        // startTime is stored as is; only the end value gets the 1 ms shift, in
        // EndDateSetListener4.
        parent.activity.startTime = calendar.getTimeInMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        parent.activity.startTimeText.setText(sdf.format(calendar.getTime()));
    }
}
