/*
 * Button handler for the alert shown when the actual expenditure is empty or unparsable; it only
 * closes that alert.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExpenditureRequiredDismissListener implements
		DialogInterface.OnClickListener {
	final ExpenseSaveClickListener parent;

	ExpenditureRequiredDismissListener(ExpenseSaveClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
