package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

/**
 * Opens a month picker for the staff tab's month, starting from the picked month or, when none is
 * set, from today.
 */
class DatePickerClickListener implements View.OnClickListener {
    final AttendanceTabContentFactory outer;

    DatePickerClickListener(AttendanceTabContentFactory outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();

        // A pickedMonthMillis of 0 means no month has been chosen yet.
        if(0L == outer.activity.pickedMonthMillis){
            c.setTimeInMillis(System.currentTimeMillis());
        }else{
            c.setTimeInMillis(outer.activity.pickedMonthMillis);
        }

        CustomDatePickerDialog dialog = new CustomDatePickerDialog(outer.activity,
                new BirthdayDateSetListener(this),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.hideDayPicker().show();
    }
}
