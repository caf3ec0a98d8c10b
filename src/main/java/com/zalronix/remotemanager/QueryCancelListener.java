/*
 * When the loading dialog is cancelled, interrupts and clears the loader thread, drops the dialog
 * reference and finishes the activity. Clearing loadThread lets the loader stop at its next check.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class QueryCancelListener implements DialogInterface.OnCancelListener {
	final ProductInOrderStatisticQueryActivity activity;
	QueryCancelListener(ProductInOrderStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if(activity.loadThread != null) {
			try {
				activity.loadThread.interrupt();
			} catch (Exception e) {
			}
			activity.loadThread = null;
		}
		activity.loadingDialog = null;
		activity.finish();
	}

}
