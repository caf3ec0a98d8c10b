package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Applies the picked date to endTime and its label. The calendar holds endTime - 1, so adding the
 * millisecond back keeps endTime exclusive: the next midnight after the picked day.
 */
class EndDateSetListener5 implements PagePositionListener {

    final EndDatePickerClickListener3 clickListener;
    final Calendar c;

    EndDateSetListener5(EndDatePickerClickListener3 clickListener, Calendar c) {
        this.clickListener = clickListener;
        this.c = c;
    }

    @Override
    public void onDateSet(int year, int month, int dayOfMonth) {
        c.set(year, month, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        clickListener.activity.endTimeView.setText(sdf.format(c.getTime()));
        clickListener.activity.endTime = c.getTimeInMillis() + 1;
    }
}
