/*
 * Confirm-button handler for the network-off dialog shown by RefreshClickListener: it opens the
 * system wireless settings screen from the visit list activity, then dismisses the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenWirelessSettingsListener3 implements DialogInterface.OnClickListener {

	final RefreshClickListener owner;

	OpenWirelessSettingsListener3(RefreshClickListener owner) {

		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent(
				Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismiss();
	}
}
