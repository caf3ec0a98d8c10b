/*
 * Positive-button handler of CustomDatePickerDialog: passes the selected year, zero-based month
 * and day to its listener if one is set, then closes the dialog.
 */
package com.zalronix.remotemanager.view;

import android.content.DialogInterface;

class DateConfirmListener implements DialogInterface.OnClickListener {
	final CustomDatePickerDialog dateDialog;

	DateConfirmListener(CustomDatePickerDialog dateDialog) {
		this.dateDialog = dateDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dateDialog.dateSetListener != null)
			dateDialog.dateSetListener.onDateSet(dateDialog.year, dateDialog.month, dateDialog.day);
		dialog.dismiss();
	}
}
