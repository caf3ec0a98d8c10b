/*
 * The button handler for the prompt SaveOrderClickListener shows when the receiver or shipper is
 * missing. It only closes the dialog, so nothing is saved.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReceiverShipperPromptDismissListener implements DialogInterface.OnClickListener {
	final SaveOrderClickListener owner;

	ReceiverShipperPromptDismissListener(SaveOrderClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
