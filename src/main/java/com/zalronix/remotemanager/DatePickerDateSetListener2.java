/*
 * Stores the date chosen in the picker as the query activity's new start time and shows it in the
 * start-time view.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DatePickerDateSetListener2 implements PagePositionListener {

    final DatePickerClickListener3 clickListener;
    final Calendar c;

    DatePickerDateSetListener2(DatePickerClickListener3 clickListener, Calendar c) {
        this.clickListener = clickListener;
        this.c = c;
    }

    @Override
    public void onDateSet(int year, int month, int dayOfMonth) {
        // set(year, month, day) leaves the time fields from the old startTime in place; the month
        // is zero-based, like the Calendar.MONTH value the picker was opened with.
        c.set(year, month, dayOfMonth);
        clickListener.activity.startTime = c.getTimeInMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        clickListener.activity.startTimeView.setText(sdf.format(c.getTime()));
    }
}
