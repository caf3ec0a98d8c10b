/*
 * Dialog button handler that closes the dialog first, then has the activity start the standard
 * Settings intent that opens the wireless settings screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;

class OpenWirelessSettingsListener2 implements DialogInterface.OnClickListener {

	final VisitActivity activity;

	OpenWirelessSettingsListener2(VisitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.startActivity(new Intent(
				android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}

}
