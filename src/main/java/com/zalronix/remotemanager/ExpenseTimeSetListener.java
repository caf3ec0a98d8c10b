/*
 * Applies the chosen hour and minute to the date parked as milliseconds in the expenditure time
 * text, then stores the result and displays it.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnSelectedPairListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ExpenseTimeSetListener implements OnSelectedPairListener {

	final ExpenseDateSetListener parent;
	
	ExpenseTimeSetListener(ExpenseDateSetListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onTimeSet(int hour, int minute) {
		
        long expenditureTime = Long.parseLong(this.parent.parent.activity.expenditureTimeText.getText().toString().trim());
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(expenditureTime);
        // Seconds and milliseconds stay from when the date was set: a date picked at 15:42:10 with
        // 9:05 chosen gives 09:05:10 on that date, shown as hour 09.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        
        this.parent.parent.activity.expense.setExpenditureTime(calendar.getTimeInMillis());
		this.parent.parent.activity.expenditureTimeText.setText(new SimpleDateFormat("yyyy年MM月dd日 HH点").format(this.parent.parent.activity.expense.getExpenditureTime()));
	}
}
