/*
 * Asks the activity to reload reports when the list is scrolled to its last row while a footer is
 * attached and no loading dialog is open.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

class ReportListScrollListener2 implements AbsListView.OnScrollListener {

	final SaleAmountReportListActivity activity;
	
	ReportListScrollListener2(SaleAmountReportListActivity context) {
		activity = context;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		int last = firstVisibleItem + visibleItemCount;
		
		int footerCount = activity.reportList.getFooterViewsCount();
		
		// The check last > footerCount needs at least one real row besides the footer: with one
		// footer and a total count of 1, nothing loads.
		if (last == totalItemCount && last > footerCount
			&& footerCount > 0 && (activity.loadingDialog == null || !activity.loadingDialog.isShowing())) {
			activity.reloadReports();
		}
	}
}
