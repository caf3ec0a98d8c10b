/*
 * Closes the dialog and then finishes the track map activity when the dialog's button is pressed.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TrackMapCloseListener implements DialogInterface.OnClickListener {

	final UserTrackMapActivity activity;
	TrackMapCloseListener(final UserTrackMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
	
}
