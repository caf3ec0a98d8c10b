/*
 * Cancelling the loading dialog abandons the whole screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class QueryCancelListener2 implements DialogInterface.OnCancelListener {
	
	final ProductInSaleReportStatisticQueryActivity activity;

	QueryCancelListener2(ProductInSaleReportStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if (activity.loadThread != null) {
			try {
				activity.loadThread.interrupt();
			} catch (Exception ex) {
			}
			// A null loadThread makes QueryInitTask stop at its next check. Any error from
			// interrupt is ignored.
			activity.loadThread = null;
		}
		// With loadingDialog null, a finish task that still runs skips its dismiss.
		activity.loadingDialog = null;
		activity.finish();
	}
}
