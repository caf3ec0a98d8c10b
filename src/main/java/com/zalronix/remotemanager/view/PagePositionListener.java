package com.zalronix.remotemanager.view;

public interface PagePositionListener {
    /**
     * Receives the date confirmed in CustomDatePickerDialog; month is 0-based (0 = January).
     */
    void onDateSet(int year, int month, int day);
}
