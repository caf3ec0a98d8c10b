/*
 * Handles cancelling the loading dialog by stopping the background query and closing the report
 * screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelLoadListener implements DialogInterface.OnCancelListener {

	final ProductInSaleReportStatisticActivity activity;

	CancelLoadListener(ProductInSaleReportStatisticActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if (this.activity.queryThread != null) {
			try {
				this.activity.queryThread.interrupt();
			} catch (Exception e) {
			}
			// Clearing queryThread is the signal that the load task polls to discard its results.
			this.activity.queryThread = null;
		}
		this.activity.loadingDialog = null;
		this.activity.finish();
	}
}
