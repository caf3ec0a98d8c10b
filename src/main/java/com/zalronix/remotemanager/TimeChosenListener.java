/*
 * Stores a time picked for a time field as milliseconds since midnight, and shows it with the
 * holder's time format.
 */
package com.zalronix.remotemanager;

import java.util.Calendar;

import com.zalronix.remotemanager.view.OnSelectedPairListener;

class TimeChosenListener implements OnSelectedPairListener {

    public TimeChosenListener(AttributeDateTimeClickListener e, Calendar c) {
        holder = e;
        calendar = c;
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hour);

        // Computed from hour and minute alone, not from the calendar: 09:30 gives
        // (9*60+30)*60*1000 = 34,200,000, which AttributeDateTimeClickListener adds to midnight on
        // the next click. The calendar here only supplies the text.
        holder.item.attrs.get(0).setDoubleValue((hour * 60 + minute) * 60 * 1000);
        holder.item.attrs.get(0).setTextValue(holder.timeFormat.format(calendar.getTime()));
        holder.tv.setText(holder.timeFormat.format(calendar.getTime()));
    }

    private final Calendar calendar;
    private final AttributeDateTimeClickListener holder;
}
