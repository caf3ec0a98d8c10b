/*
 * Canceling the waiting dialog ends the screen: it dismisses the dialog, interrupts and drops any
 * load thread, clears loadingDialog and finishes the query activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class QueryCancelListener6 implements DialogInterface.OnCancelListener {
	final DynamicFormQueryActivity activity;

	QueryCancelListener6(DynamicFormQueryActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if (this.activity.loadThread != null) {
			try {
				// Exceptions from interrupting are ignored, so the activity still finishes.
				this.activity.loadThread.interrupt();
			} catch (Exception ignored) {
			}
			this.activity.loadThread = null;
		}
		this.activity.loadingDialog = null;
		this.activity.finish();
	}
}
