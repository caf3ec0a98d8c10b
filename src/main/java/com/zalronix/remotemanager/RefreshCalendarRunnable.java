/*
 * Posted to the UI thread after LoadVisitPlansRunnable succeeds. It closes the loading dialog if
 * it is still showing, then redraws the calendar for currentMonth.
 */
package com.zalronix.remotemanager;

import android.view.View;

import java.util.Calendar;

class RefreshCalendarRunnable implements Runnable {
    final LoadVisitPlansRunnable loader;

    RefreshCalendarRunnable(LoadVisitPlansRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }

        // Skipped when the calendar view was never created or is not visible; the month is then
        // not redrawn here.
        if (loader.activity.calendarView != null && loader.activity.calendarView.getVisibility() == View.VISIBLE) {
            loader.activity.calendarView.setMonth(loader.activity.currentMonth, Calendar.getInstance());
        }
    }
}
