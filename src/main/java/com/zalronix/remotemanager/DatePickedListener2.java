/*
 * Receives the end date chosen for a query range, shows it on the activity's end field and stores
 * the end time on the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DatePickedListener2 implements PagePositionListener {
    DatePickedListener2(EndDatePickerClickListener2 clickListener, Calendar cal) {
        this.clickListener = clickListener;
        this.calendar = cal;
    }

    @Override
    public void onDateSet(int year, int month, int dom) {
        // Only year, month and day change; the time of day already held by the calendar carries
        // over.
        calendar.set(year, month, dom);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        clickListener.activity.endTimeView.setText(sdf.format(calendar.getTime()));
        // The stored end is one millisecond past the picked instant; for example, a calendar at
        // 23:59:59.999 gives the next midnight.
        clickListener.activity.endTime = calendar.getTimeInMillis() + 1;
    }

    final EndDatePickerClickListener2 clickListener;
    final Calendar calendar;
}
