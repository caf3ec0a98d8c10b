/*
 * Closes the validation error dialog from SubmitValidationCallback, leaving the user on the form
 * to correct the field named in the message.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ValidationErrorDialogListener implements DialogInterface.OnClickListener {

	final SubmitValidationCallback parent;

	ValidationErrorDialogListener(SubmitValidationCallback cb) {
		parent = cb;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
