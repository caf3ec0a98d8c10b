package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Closes the "SD card in use" dialog and ends the splash screen, so the app exits.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	ExitDialogListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
