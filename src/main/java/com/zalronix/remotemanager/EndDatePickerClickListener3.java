package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.CustomDatePickerDialog;

import java.util.Calendar;

/**
 * Opens the date picker on the last day inside the current exclusive endTime.
 */
class EndDatePickerClickListener3 implements View.OnClickListener {

    final OrderStatisticQueryActivity activity;

    EndDatePickerClickListener3(OrderStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(activity.endTime - 1);
        CustomDatePickerDialog dpd = new CustomDatePickerDialog(activity.getContext(), new EndDateSetListener5(this, c),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }
}
