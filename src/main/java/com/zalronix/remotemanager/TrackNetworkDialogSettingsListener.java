/*
 * Settings button of the track map's network prompt: opens the system wireless settings, then
 * dismisses the dialog, leaving the user to tap the map button again.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class TrackNetworkDialogSettingsListener implements DialogInterface.OnClickListener {
	final TrackMapClickListener owner;

	TrackNetworkDialogSettingsListener(TrackMapClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismiss();
	}
}
