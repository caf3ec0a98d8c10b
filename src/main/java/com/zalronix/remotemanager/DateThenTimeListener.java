/*
 * First step of the date-time picker. It writes the chosen date into the shared calendar, stores
 * and shows that interim value, then opens a time wheel. TimeAfterDateListener writes the wheel's
 * result into the same calendar.
 */
package com.zalronix.remotemanager;

import java.util.Calendar;

import com.zalronix.remotemanager.view.PagePositionListener;
import com.zalronix.remotemanager.view.TimeWheelDialog;

class DateThenTimeListener implements PagePositionListener {

    public DateThenTimeListener(AttributeDateTimeClickListener listener, Calendar c) {
        holder = listener;
        calendar = c;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // Only the date fields change. Hour and minute keep the stored or current values; seconds
        // and milliseconds were already zeroed by AttributeDateTimeClickListener.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);

        // Stored now, so the field holds the new date before any time is chosen.
        holder.item.attrs.get(0).setDoubleValue(calendar.getTimeInMillis());
        holder.item.attrs.get(0).setTextValue(
                holder.dateTimeFormat.format(calendar.getTime())
        );
        holder.tv.setText(holder.dateTimeFormat.format(calendar.getTime()));

        TimeWheelDialog timeWheelDlg = new TimeWheelDialog(
                holder.activity.getContext(),
                new TimeAfterDateListener(DateThenTimeListener.this),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
        );
        timeWheelDlg.show();
    }

    final Calendar calendar;
    final AttributeDateTimeClickListener holder;
}
