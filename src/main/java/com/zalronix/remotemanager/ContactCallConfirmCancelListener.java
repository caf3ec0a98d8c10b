/*
 * Negative button of the call prompt from ContactCallClickListener; it only dismisses the dialog,
 * so no call follows.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ContactCallConfirmCancelListener implements DialogInterface.OnClickListener {
	
	final ContactCallClickListener parent;
	
	ContactCallConfirmCancelListener(ContactCallClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
