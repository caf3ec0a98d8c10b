/*
 * Applies a loaded page on the UI thread. It drops the footer once all rows are loaded, closes the
 * loading dialog and appends the page to the activity's list. It then hides the list view while
 * that list is still empty and tells the adapter to redraw.
 */
package com.zalronix.remotemanager;

import android.view.View;

import java.util.List;

class TaskAssignmentLoadSuccess implements Runnable {

	final TaskAssignmentLoader3 loader;
	
	final List loadedItems;

	TaskAssignmentLoadSuccess(TaskAssignmentLoader3 taskLoader, List items) {
		loader = taskLoader;
		loadedItems = items;
	}

	@Override
	public void run() {
		// The loader sets allLoaded before posting this runnable, so the footer goes away together
		// with the final page.
		if (loader.activity.allLoaded && loader.activity.listView.getFooterViewsCount() > 0)
			loader.activity.listView.removeFooterView(loader.activity.emptyView);
		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }
		if (loadedItems != null && !loadedItems.isEmpty())
			loader.activity.assignments.addAll(loadedItems);
		loader.activity.listView.setVisibility(loader.activity.assignments.isEmpty() ? View.GONE : View.VISIBLE);
		loader.activity.listAdapter.notifyDataSetChanged();
	}
}
