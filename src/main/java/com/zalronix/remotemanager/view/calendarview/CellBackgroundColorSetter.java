package com.zalronix.remotemanager.view.calendarview;

import java.util.Calendar;

/**
 * Gives a {@link CalendarView} the background color of each day cell; 0 leaves the cell plain.
 */
public interface CellBackgroundColorSetter {
    /** The Calendar is a fresh copy for this cell and may be changed. */
    int getCellBackgroundColor(Calendar day);
}
