/*
 * Settings button of the track query's network prompt: opens the system wireless settings screen,
 * then closes the dialog; the query is not retried, so the user taps again.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class QueryNetworkDialogSettingsListener implements DialogInterface.OnClickListener {
	final TrackQueryClickListener owner;

	QueryNetworkDialogSettingsListener(TrackQueryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismiss();
	}
}
