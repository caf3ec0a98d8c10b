/*
 * Closes the notice shown when the track query has no user selected; the user can then pick
 * someone and tap again.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class QuerySelectUserDialogListener implements DialogInterface.OnClickListener {
	final TrackQueryClickListener owner;

	QuerySelectUserDialogListener(TrackQueryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
