/*
 * Opens a date picker for the expenditure date that starts on today and allows dates from the
 * expense's creation time up to the moment of the click. The chosen date goes to
 * ExpenseDateSetListener. The calendar only splits today into year, zero-based month and day.
 */
package com.zalronix.remotemanager;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

class ExpenseDatePickerClickListener implements View.OnClickListener {

	final ExpenseEditActivity activity;

	ExpenseDatePickerClickListener(ExpenseEditActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	Calendar calendar = Calendar.getInstance();
    	Date date = new Date(System.currentTimeMillis());
    	calendar.setTime(date);
        // 可选日期范围：费用创建时间至当前时间
        new com.zalronix.remotemanager.view.CustomDatePickerDialog(
                activity.getContext(),
                new ExpenseDateSetListener(this),
                //设置初始日期
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).setMinDate(activity.expense.getCreatedTime()).setMaxDate(System.currentTimeMillis()).show();
    }
}
