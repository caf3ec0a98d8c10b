/*
 * Opens a date picker preset to the activity's savedSelectedDate and hands the chosen date to a
 * DatePickedListener built around this listener, which checks it and writes it back to the
 * activity.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class DatePickClickListener implements View.OnClickListener {

    final VisitPlanEditActivity activity;

    DatePickClickListener(VisitPlanEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(this.activity.savedSelectedDate);
        // The minimum is 86400000 ms, which is 24 hours, before now, so the picker still offers
        // yesterday's date.
        new CustomDatePickerDialog(this.activity.getContext(), new DatePickedListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).setMinDate(System.currentTimeMillis() - 86400000L).show();
    }
}// end class DatePickClickListener
