/*
 * Cancel on the track map's network prompt only closes the dialog; since the flag is already set,
 * the next tap continues without network.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TrackNetworkDialogCancelListener implements DialogInterface.OnClickListener {
	final TrackMapClickListener owner;

	TrackNetworkDialogCancelListener(TrackMapClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
