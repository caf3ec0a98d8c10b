/*
 * Applies a picked end date: writes it to the end label and turns it back into an exclusive
 * endTime.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class EndDateSetListener4 implements PagePositionListener {
    final EndDatePickerListener parent;
    final Calendar calendar;

    EndDateSetListener4(EndDatePickerListener p, Calendar c) {
        parent = p;
        calendar = c;
    }

    @Override
    public void onDateSet(int year, int month, int dayOfMonth) {
        // set only changes the date, so the time of day set in EndDatePickerListener stays. When
        // that is 23:59:59.999, adding 1 ms below lands on the next midnight.
        calendar.set(year, month, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        parent.activity.endTimeText.setText(sdf.format(calendar.getTime()));

        // make the end time exclusive again (next day's 00:00:00.000)
        parent.activity.endTime = calendar.getTimeInMillis() + 1L;
    }
}
