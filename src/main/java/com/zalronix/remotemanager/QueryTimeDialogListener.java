/*
 * Closes the notice shown when the track query has no date chosen (a date of zero or less);
 * nothing else happens.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class QueryTimeDialogListener implements DialogInterface.OnClickListener {
	final TrackQueryClickListener owner;

	QueryTimeDialogListener(TrackQueryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
