/*
 * Starts loading more forms when the list is scrolled to its end. It shows a non-cancelable
 * waiting dialog and runs the load on a new thread through LoadMoreRunnable.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class LoadMoreScrollListener5 implements AbsListView.OnScrollListener {
	final DynamicFormListActivity activity;

	LoadMoreScrollListener5(DynamicFormListActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastVisible = firstVisibleItem + visibleItemCount;
		int footerCount = this.activity.listView.getFooterViewsCount();
		// Proceeds only when the last item is visible, a footer exists and more rows than footers
		// are shown. For example, first 10, visible 5 and total 15 with one footer passes.
		if ((lastVisible != totalItemCount) || (lastVisible <= footerCount) || (footerCount <= 0))
			return;
		// A dialog that is still showing means a load is running, so repeated scroll events do not
		// start another thread.
		if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing()))
			return;
		this.activity.loadingDialog = new WaitingDialog(this.activity.getContext(), R.string.loading_more);
		this.activity.loadingDialog.setCancelable(false);
		this.activity.loadingDialog.show();
		new Thread(new LoadMoreRunnable(this)).start();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
