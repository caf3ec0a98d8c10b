/*
 * OK-button handler for ValidateResultHandler's warning dialog; it only dismisses the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class WarnDialogDismissListener implements DialogInterface.OnClickListener {
	
	final ValidateResultHandler owner;
	
	WarnDialogDismissListener(ValidateResultHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
