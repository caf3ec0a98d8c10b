/*
 * Starts a new search from the input text, but only when it differs from the current key; the
 * comparison treats null safely.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.util.StringUtil;

class SearchTextClickListener implements View.OnClickListener
{
	final ProductSelectForInspectionActivity activity;

	SearchTextClickListener(ProductSelectForInspectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String searchKey = null;
		if (activity.searchInput.getText() != null && activity.searchInput.getText().toString() != null) {
			searchKey = activity.searchInput.getText().toString();
		}
		if (! StringUtil.equalsNullSafe(searchKey, activity.searchKey)) {
			activity.searchKey = searchKey;
			// Like the company filter, this drops the cached pages and preferences, zeroes
			// preferenceCount and re-adds the footer. loadProducts and the scroll listener then
			// start over from the first page.
			activity.preferredPackageIds = null;
			activity.loadedPackages = null;
			activity.preferencesExhausted = false;
			activity.preferenceCount = 0;
			activity.noMoreData = false;
			if (activity.selectingListView.getFooterViewsCount() < 1) {
				activity.selectingListView.addFooterView(activity.footerView, null, false);
			}
			activity.selectingAdapter.notifyDataSetChanged();
			activity.loadProducts();
		}
	}
}
