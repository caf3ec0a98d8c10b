/*
 * Stops statistic loading when the loading dialog is cancelled: it interrupts and drops the load
 * thread, drops the dialog reference and finishes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UserStatisticCancelListener2 implements DialogInterface.OnCancelListener {

	final UserStatisticQueryActivity activity;
	UserStatisticCancelListener2(final UserStatisticQueryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if(activity.loadThread != null) {
			try {
				activity.loadThread.interrupt();
			} catch (Exception ex) {}
			// VisitStatisticInitTask reads a null loadThread as a signal to stop.
			activity.loadThread = null;
		}
		activity.loadingDialog = null;
		activity.finish();
	}
	
}
