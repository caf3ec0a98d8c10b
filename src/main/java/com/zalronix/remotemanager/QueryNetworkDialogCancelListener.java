/*
 * Cancel button of the track query's network prompt; it only closes the dialog, and since the
 * prompt flag stays set, the next click proceeds.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class QueryNetworkDialogCancelListener implements DialogInterface.OnClickListener {
	final TrackQueryClickListener owner;

	QueryNetworkDialogCancelListener(TrackQueryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
