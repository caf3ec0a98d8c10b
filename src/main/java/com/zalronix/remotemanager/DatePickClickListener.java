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
        new CustomDatePickerDialog(this.activity.getContext(), new DatePickedListener(this), c.get(1), c.get(2), c.get(5)).setMinDate(System.currentTimeMillis() - 86400000L).show();
    }
}// end class DatePickClickListener
