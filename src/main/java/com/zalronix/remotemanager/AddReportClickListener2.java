/*
 * Opens the sale-amount report add screen for a result with request code 1001 when the view is
 * clicked, swallowing any exception the launch throws.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class AddReportClickListener2 implements View.OnClickListener {

	final SaleAmountReportListActivity activity;
	
	AddReportClickListener2(SaleAmountReportListActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		try {
			activity.startActivityForResult(new Intent(activity.getContext(), SaleAmountReportAddActivity.class), 1001);
		} catch (Exception e) { }
	}
}
