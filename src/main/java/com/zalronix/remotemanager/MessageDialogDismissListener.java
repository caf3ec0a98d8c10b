/*
 * Closes the validation or data-error message dialog when its button is pressed, leaving the edit
 * activity open for corrections.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class MessageDialogDismissListener implements DialogInterface.OnClickListener {
	final MessageDialogTask host;

	MessageDialogDismissListener(MessageDialogTask host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
