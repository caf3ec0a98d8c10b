/*
 * Receives the month chosen in the picker that DatePickerClickListener opens. It stores the month
 * as pickedMonthMillis on the activity and shows it in the month label.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.PagePositionListener;

import java.util.Calendar;

class BirthdayDateSetListener implements PagePositionListener {
    final DatePickerClickListener parent;

    BirthdayDateSetListener(DatePickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();

        c.set(year, monthOfYear, dayOfMonth);
        parent.outer.activity.pickedMonthMillis = c.getTimeInMillis();
        // monthOfYear is zero-based, so a value of 2 is shown as 3. The label leaves out the day,
        // although the stored millis include it.
        parent.outer.monthLabel.setText(year + parent.outer.activity.getString(R.string.year) + " " + (monthOfYear + 1) + parent.outer.activity.getString(R.string.month));
    }
}
