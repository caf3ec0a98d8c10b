/*
 * Closes the notice shown when the track map button has no user selected; nothing else happens, so
 * the user can select and tap again.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TrackSelectUserDialogListener implements DialogInterface.OnClickListener {
	final TrackMapClickListener owner;

	TrackSelectUserDialogListener(TrackMapClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
