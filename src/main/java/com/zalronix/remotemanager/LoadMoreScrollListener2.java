/*
 * Loads the next page when the user scrolls to the end of the task list.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {

	final TaskAssignmentListActivity activity ;
	
	LoadMoreScrollListener2(TaskAssignmentListActivity activity) {
		
		this.activity = activity ;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		final int position = firstVisibleItem + visibleItemCount;
		
		int footerViewsCount = activity.listView.getFooterViewsCount();
		
		// Fires when the last visible row is the last item, at least one real row comes before the
		// footers, and a footer is attached; for example first 5, 6 visible, 11 in total and one
		// footer gives 11 == 11.
		if (position == totalItemCount && position > footerViewsCount && footerViewsCount > 0) {
			// Skipped while a loading dialog is showing, so scroll events during a load do not
			// start another one.
			if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
				activity.refreshList();
			}
		}	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		
	}

}
