/*
 * Only dismisses the notice that ContactCallClickListener opens when the tapped contact has no
 * phone number.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ContactCallBackListener implements DialogInterface.OnClickListener {
	
	final ContactCallClickListener parent;
	
	ContactCallBackListener(ContactCallClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
