/*
 * Opens the customer info screen in view-only mode for the customer of the shown report, passing
 * its id under the key customrId.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReportCustomerClickListener implements View.OnClickListener {

	final SaleAmountReportViewActivity activity;
	
	ReportCustomerClickListener(SaleAmountReportViewActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity.getContext(), CustomerInfoViewActivity.class);
		
		Bundle bundle = new Bundle();
		
		// Needs activity.report to be set by ReportViewLoader before the click.
		bundle.putLong("customrId", activity.report.report.getCustomer().getId());
		bundle.putBoolean("viewOnly", true);
		
		intent.putExtras(bundle);
		
		activity.startActivity(intent);
	}
}
