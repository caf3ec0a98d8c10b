/*
 * Dialog button handler that opens the system wireless settings screen and then closes the
 * statistic activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {
	final SuoDingVisitsStatisticActivity activity;
	
	OpenWirelessSettingsListener(SuoDingVisitsStatisticActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The settings screen is started first, then the dialog and the activity are closed, so
		// coming back from settings does not land on this screen.
		activity.startActivity(new Intent(
			Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismiss();
		activity.finish();
	}
	
}
