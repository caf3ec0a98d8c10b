/*
 * Dismisses the dialog and then finishes the report activity, so confirming the dialog leaves the
 * screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnClickListener {

	final ProductInSaleReportStatisticActivity activity;

	FinishOnDismissListener(ProductInSaleReportStatisticActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();
	}
}
