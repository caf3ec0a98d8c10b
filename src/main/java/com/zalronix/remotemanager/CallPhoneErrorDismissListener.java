/*
 * Dialog button handler bound to the customer view activity; a click dismisses the dialog and
 * leaves the activity itself untouched.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CallPhoneErrorDismissListener implements DialogInterface.OnClickListener {
	final CustomerInfoViewActivity activity;

	CallPhoneErrorDismissListener(CustomerInfoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
