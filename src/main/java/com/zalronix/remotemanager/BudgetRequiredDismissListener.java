/*
 * Button handler for the alert shown when the expense budget is empty or unparsable; it only
 * closes that alert.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class BudgetRequiredDismissListener implements
		DialogInterface.OnClickListener {
	final ExpenseSaveClickListener parent;

	BudgetRequiredDismissListener(ExpenseSaveClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
