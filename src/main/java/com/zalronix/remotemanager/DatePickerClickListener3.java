/*
 * Opens a date picker preset to the activity's current start time and hands it a
 * DatePickerDateSetListener2 that writes the chosen day back.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class DatePickerClickListener3 implements View.OnClickListener {

    final OrderStatisticQueryActivity activity;

    DatePickerClickListener3(OrderStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same Calendar goes to the set listener, so the chosen date keeps startTime's time of
        // day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(activity.startTime);
        CustomDatePickerDialog dpd = new CustomDatePickerDialog(activity.getContext(), new DatePickerDateSetListener2(this, c),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }
}
