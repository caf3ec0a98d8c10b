/*
 * Button handler for the alert shown when the expense name is empty; it only closes that alert, so
 * the form stays open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExpenseNameRequiredDismissListener implements
		DialogInterface.OnClickListener {
	final ExpenseSaveClickListener parent;

	ExpenseNameRequiredDismissListener(ExpenseSaveClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
