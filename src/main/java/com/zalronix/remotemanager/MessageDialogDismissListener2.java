/*
 * Confirm button of a plain message dialog that only closes it. The dialog parameter shadows the
 * field of the same name, so dismiss acts on the clicked dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class MessageDialogDismissListener2 implements DialogInterface.OnClickListener {
	final MessageDialogTask2 dialog;
	
	MessageDialogDismissListener2(MessageDialogTask2 dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
