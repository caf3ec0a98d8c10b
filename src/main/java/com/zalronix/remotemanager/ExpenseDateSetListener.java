/*
 * Receives the picked date, parks it as a raw millisecond count in the expenditure time text, then
 * opens a time wheel; its set and cancel listeners both read that count back.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.TimeWheelDialog;

import java.util.Calendar;
import java.util.Date;

class ExpenseDateSetListener implements com.zalronix.remotemanager.view.PagePositionListener {

	final ExpenseDatePickerClickListener parent;
	
	ExpenseDateSetListener(ExpenseDatePickerClickListener parent) {
		this.parent = parent;
	}
	
    /**
     * 日期选定后暂存其毫秒值，再弹出时间选择框
     */
    @Override
    public void onDateSet(int year, int month, int day) {
    	Calendar calendar = Calendar.getInstance();
    	Date date = new Date(System.currentTimeMillis());
    	calendar.setTime(date);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // The calendar started from now, so the current time of day stays in this count until a
        // listener changes it. The text must still hold this plain number when either listener
        // parses it.
        this.parent.activity.expenditureTimeText.setText(String.valueOf(calendar.getTimeInMillis()));
    	TimeWheelDialog timeWheelDialog = new TimeWheelDialog(parent.activity, new ExpenseTimeSetListener(this), 12, 30);
        timeWheelDialog.setOnCancelListener(new ExpenseTimeCancelListener(this));
        timeWheelDialog.show();
    }	
}
