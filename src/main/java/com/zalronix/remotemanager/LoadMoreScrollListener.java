/*
 * Starts loading the next page of products when the selecting list has been scrolled to its end.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
	final ProductSelectForInspectionActivity activity;

	LoadMoreScrollListener(ProductSelectForInspectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int actualFirstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		int lastVisibleItem = actualFirstVisibleItem + visibleItemCount;
		int footCount = activity.selectingListView.getFooterViewsCount();
		// Loading needs three things: the footer must be attached (footers are counted in
		// totalItemCount), at least one row must exist beyond it, and no loading dialog may be
		// showing. For example, 2 visible rows starting at row 14 with 16 rows in total reach the
		// end.
		if (lastVisibleItem == totalItemCount && lastVisibleItem > footCount && footCount > 0
				&& (null == activity.loadingDialog || ! activity.loadingDialog.isShowing())) {
			activity.loadProducts();
		}
	}
}
