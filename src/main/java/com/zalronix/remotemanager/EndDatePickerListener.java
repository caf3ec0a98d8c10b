/*
 * Opens a date picker for the end of the custom range, starting on the day the exclusive endTime
 * belongs to. It hands its Calendar to EndDateSetListener4.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

class EndDatePickerListener implements View.OnClickListener {
    final CustomerListForManagingActivity activity;

    EndDatePickerListener(CustomerListForManagingActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();

        // end time is exclusive; show the last millisecond of the range
        c.setTimeInMillis(activity.endTime - 1L);

        // With endTime at midnight, the calendar holds 23:59:59.999 of the previous day. That time
        // of day carries over into EndDateSetListener4.
        CustomDatePickerDialog dr = new CustomDatePickerDialog(activity.getContext(),
                new EndDateSetListener4(this, c), c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dr.show();
    }
}
