package com.zalronix.remotemanager.view;

import android.content.DialogInterface;

/**
 * Negative button of the date picker; closes it without reporting a date.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
	final CustomDatePickerDialog dateDialog;

	DialogCancelListener(CustomDatePickerDialog dateDialog) {
		this.dateDialog = dateDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
