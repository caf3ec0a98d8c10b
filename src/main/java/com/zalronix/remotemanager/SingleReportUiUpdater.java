/*
 * Applies a single loaded report on the UI thread: closes the loading dialog, inserts the item at
 * the top of the list and refreshes the adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

class SingleReportUiUpdater implements Runnable {

	final ReportByIdLoader loader;
	final SaleAmountReportItem item;
	
	SingleReportUiUpdater(ReportByIdLoader by, SaleAmountReportItem newItem) {
		loader = by;
		item = newItem;
	}
	
	@Override
	public void run() {
		
		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
			loader.activity.loadingDialog.dismiss();
			loader.activity.loadingDialog = null;
		}
		
		if (item != null) {
			// Index 0 puts it first, matching the newest-first order in which ReportPageLoader
			// pages reports.
			loader.activity.reports.add(0, item);
		}
		
		loader.activity.reportList.setVisibility(loader.activity.reports.isEmpty() ? View.GONE : View.VISIBLE);
		
		loader.activity.adapter.notifyDataSetChanged();
	}
}
