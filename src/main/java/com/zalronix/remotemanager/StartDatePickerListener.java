package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

/**
 * Opens a date picker on the day of the current startTime and shares its Calendar with
 * StartDateSetListener5, which writes the picked day back. Because that Calendar keeps startTime's
 * time of day, a midnight start stays at midnight after a new date is chosen.
 */
class StartDatePickerListener implements View.OnClickListener {
    final CustomerListForManagingActivity activity;

    StartDatePickerListener(CustomerListForManagingActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(activity.startTime);
        CustomDatePickerDialog dr = new CustomDatePickerDialog(activity.getContext(),
                new StartDateSetListener5(this, c),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dr.show();
    }
}
