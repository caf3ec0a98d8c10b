/*
 * UI-thread step run after a page of forms is fetched. It removes the load-more footer once
 * everything is loaded, closes the waiting dialog, appends the page and notifies the adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;

import java.util.List;

class ListRefreshRunnable implements Runnable {
	final DynamicFormListActivity activity;
	final List<DynamicFormTable> page;

	ListRefreshRunnable(DynamicFormListActivity activity, List<DynamicFormTable> page) {
		this.activity = activity;
		this.page = page;
	}

	public void run() {
		// LoadMoreScrollListener5 acts only while a footer exists, so removing the footer stops
		// further loads.
		if ((this.activity.allLoaded) && (this.activity.listView.getFooterViewsCount() > 0))
			this.activity.listView.removeFooterView(this.activity.footerView);
		if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing())) {
			this.activity.loadingDialog.dismiss();
			this.activity.loadingDialog = null;
		}
		// A null page appends nothing, but the dialog and the list visibility are still updated.
		if (this.page != null)
			this.activity.forms.addAll(this.page);
		// An empty list is hidden.
		this.activity.listView.setVisibility(this.activity.forms.size() < 1 ? View.GONE : View.VISIBLE);
		this.activity.adapter.notifyDataSetChanged();
	}
}
