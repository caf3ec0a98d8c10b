package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Cancelling the store front's loading dialog gives up the load and leaves the screen.
 */
class StoreFrontCancelListener implements DialogInterface.OnCancelListener {
	final StoreFrontStatisticActivity activity;

	StoreFrontCancelListener(StoreFrontStatisticActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
