package com.zalronix.remotemanager.view.calendarview;

import java.util.Calendar;

/**
 * Told by a {@link CalendarView} when a day of the shown month is tapped or the user steps to
 * another month.
 */
public interface CalendarListener {
    /** A day of the shown month was tapped; the Calendar is a fresh copy the listener may change. */
    void onDayClicked(Calendar day);

    /** The user stepped to another month; the Calendar holds the 1st of that month. */
    void onMonthChanged(Calendar month);
}
