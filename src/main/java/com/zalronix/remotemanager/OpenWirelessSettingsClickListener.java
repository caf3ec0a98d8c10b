/*
 * Positive-button handler for the no-network dialog: it opens the system wireless settings screen
 * through the refresh listener's activity, then dismisses the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenWirelessSettingsClickListener implements android.content.DialogInterface.OnClickListener {

	private final DataRefreshClickListener owner;
	
	OpenWirelessSettingsClickListener(DataRefreshClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {												
		owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismiss();
	}
	
}
