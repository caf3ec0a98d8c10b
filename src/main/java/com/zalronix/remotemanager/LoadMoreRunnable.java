/*
 * Body of the background thread started by LoadMoreScrollListener5; it asks the list activity to
 * load more forms.
 */
package com.zalronix.remotemanager;

class LoadMoreRunnable implements Runnable {
	final LoadMoreScrollListener5 scrollListener;

	LoadMoreRunnable(LoadMoreScrollListener5 scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void run() {
		this.scrollListener.activity.loadForms();
	}
}
