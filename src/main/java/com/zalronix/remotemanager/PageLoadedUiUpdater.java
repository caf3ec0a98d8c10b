/*
 * Applies a loaded page of reports on the UI thread: removes the footer once noMore is set, closes
 * the loading dialog, appends the items and refreshes the adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

import java.util.List;

class PageLoadedUiUpdater implements Runnable {

	final ReportPageLoader loader;
	final List <SaleAmountReportItem> items;
	
	PageLoadedUiUpdater(ReportPageLoader by, List<SaleAmountReportItem> newItems) {
		loader = by;
		items = newItems;
	}
	
	@Override
	public void run() {
		
		// Removing the footer also stops ReportListScrollListener2, which only loads while a
		// footer is attached.
		if (loader.activity.noMore && loader.activity.reportList.getFooterViewsCount() > 0) {
			loader.activity.reportList.removeFooterView(loader.activity.footerView);
		}
		
		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
			loader.activity.loadingDialog.dismiss();
			loader.activity.loadingDialog = null;
		}
		
		if (!items.isEmpty()) {
			loader.activity.reports.addAll(items);
		}
		
		// Hidden when there are no reports at all.
		loader.activity.reportList.setVisibility(loader.activity.reports.isEmpty() ? View.GONE : View.VISIBLE);
		
		loader.activity.adapter.notifyDataSetChanged();
	}
}
