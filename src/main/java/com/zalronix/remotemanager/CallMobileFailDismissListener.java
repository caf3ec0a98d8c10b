/*
 * Positive-button handler for the empty-number dialog raised by the mobile-call listener; a click
 * only dismisses the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CallMobileFailDismissListener implements DialogInterface.OnClickListener {
	final CallMobileClickListener parent;

	CallMobileFailDismissListener(CallMobileClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
