/*
 * Cancel-button handler for RefreshClickListener's network-off dialog; it closes the dialog and
 * starts no refresh.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class NetworkCancelListener implements DialogInterface.OnClickListener {

	final RefreshClickListener owner;

	NetworkCancelListener(RefreshClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
