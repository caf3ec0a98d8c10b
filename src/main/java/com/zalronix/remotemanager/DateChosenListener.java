/*
 * Stores a date picked for a date field as the midnight timestamp of that day in milliseconds, and
 * shows it with the holder's date format.
 */
package com.zalronix.remotemanager;

import java.util.Calendar;

import com.zalronix.remotemanager.view.PagePositionListener;

class DateChosenListener implements PagePositionListener {

    public DateChosenListener(AttributeDateTimeClickListener holder, Calendar calendar) {
        this.holder = holder;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // The time fields are zeroed before the date is set, so the stored value is the start of
        // that day in the zone of the calendar AttributeDateTimeClickListener created.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(year, month, day);
        holder.item.attrs.get(0).setDoubleValue(calendar.getTimeInMillis());
        holder.item.attrs.get(0).setTextValue(holder.dateFormat.format(calendar.getTime()));
        holder.tv.setText(holder.dateFormat.format(calendar.getTime()));
    }

    private final Calendar calendar;
    private final AttributeDateTimeClickListener holder;
}
