package com.zalronix.remotemanager;

import android.view.View;

class ListRefreshRunnable implements Runnable {
	final DynamicFormListActivity activity;

	ListRefreshRunnable(DynamicFormListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Removing the footer once all forms are loaded also stops LoadMoreScrollListener5 from
		// loading again.
		if ((this.activity.allLoaded) && (this.activity.listView.getFooterViewsCount() > 0))
			this.activity.listView.removeFooterView(this.activity.footerView);
		if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing())) {
			this.activity.loadingDialog.dismiss();
			this.activity.loadingDialog = null;
		}
		// An empty list is hidden.
		this.activity.listView.setVisibility(this.activity.forms.size() < 1 ? View.GONE : View.VISIBLE);
		this.activity.adapter.notifyDataSetChanged();
	}
}
