/*
 * Positive-button handler for the empty-phone dialog raised by the phone-call listener; a click
 * only dismisses the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CallPhoneFailDismissListener implements DialogInterface.OnClickListener {
	final CallPhoneClickListener parent;

	CallPhoneFailDismissListener(CallPhoneClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
