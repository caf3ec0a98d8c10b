/*
 * A dialog button handler that closes the dialog and then finishes the activity, which ends the
 * edit screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExitConfirmDismissListener implements DialogInterface.OnClickListener {
	final OrderEditActivity activity;

	ExitConfirmDismissListener(OrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
