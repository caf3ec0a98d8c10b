/*
 * Dialog button handler that closes the dialog it is attached to and does nothing else, whichever
 * button was pressed.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelDialogListenerA implements DialogInterface.OnClickListener {

	final VisitActivity activity;

	CancelDialogListenerA(VisitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
