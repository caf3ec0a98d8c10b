package com.zalronix.remotemanager;

import android.content.DialogInterface;

class QueryCancelListener5 implements DialogInterface.OnCancelListener {
	final UserTrackQueryActivity activity;

	QueryCancelListener5(UserTrackQueryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling the loading dialog abandons the user load and leaves the track screen.
	 */
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if (this.activity.queryThread != null) {
			try {
				this.activity.queryThread.interrupt();
			} catch (Exception ignored) {
			}
			this.activity.queryThread = null;
		}
		this.activity.loadingDialog = null;
		this.activity.finish();
	}
}
