/*
 * Second step of the date-time picker. It sets the chosen hour and minute on the calendar that
 * DateThenTimeListener already filled with the date. It then stores the full timestamp in
 * milliseconds and shows it with the date-time format, replacing the interim value written before.
 */
package com.zalronix.remotemanager;

import java.util.Calendar;

import com.zalronix.remotemanager.view.OnSelectedPairListener;

class TimeAfterDateListener implements OnSelectedPairListener {

    public TimeAfterDateListener(DateThenTimeListener d) {
        dateHolder = d;
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        dateHolder.calendar.set(Calendar.HOUR_OF_DAY, hour);
        dateHolder.calendar.set(Calendar.MINUTE, minute);
        dateHolder.holder.item.attrs.get(0).setDoubleValue(dateHolder.calendar.getTimeInMillis());
        dateHolder.holder.item.attrs.get(0).setTextValue(
                dateHolder.holder.dateTimeFormat.format(dateHolder.calendar.getTime())
        );
        dateHolder.holder.tv.setText(dateHolder.holder.dateTimeFormat.format(
                dateHolder.calendar.getTime())
        );
    }

    final DateThenTimeListener dateHolder;
}
