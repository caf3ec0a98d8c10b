/*
 * Opens the detail screen for a tapped report row, passing the report id under the key reportId.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;

class ReportItemClickListener2 implements View.OnClickListener {

	final SaleAmountReportListActivity activity;
	
	ReportItemClickListener2(SaleAmountReportListActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		
		// ReportListAdapter tags each row view with its SaleAmountReportItem, so the clicked
		// report is found here without a position.
		SaleAmountReportItem item = (SaleAmountReportItem) v.getTag();
		
		SaleAmountReportTable report = item.report;
		
		Intent intent = new Intent(activity.getContext(), SaleAmountReportViewActivity.class);
		
		Bundle bundle = new Bundle();
		
		bundle.putLong("reportId", report.getId());
		
		intent.putExtras(bundle);
		
		activity.startActivity(intent);
	}
}
