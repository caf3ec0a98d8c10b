/*
 * Handles cancelling the time wheel: keeps the picked date with the time of day at which it was
 * picked, stores it as the expenditure time, shows it formatted to the hour and dismisses the
 * dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;

class ExpenseTimeCancelListener implements DialogInterface.OnCancelListener {
	
	final ExpenseDateSetListener parent;
	
	ExpenseTimeCancelListener(ExpenseDateSetListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		long expenditureTime = Long.parseLong(this.parent.parent.activity.expenditureTimeText.getText().toString().trim());
		this.parent.parent.activity.expense.setExpenditureTime(expenditureTime);
		this.parent.parent.activity.expenditureTimeText.setText(new SimpleDateFormat("yyyy年MM月dd日 HH点").format(expenditureTime));
		dialog.dismiss();
	}
}
