/*
 * Background-thread body started by LoadMoreScrollListener3 that asks the visit list activity to
 * load its next page.
 */
package com.zalronix.remotemanager;

class LoadMoreTask implements Runnable {
	final LoadMoreScrollListener3 scrollListener;
	
	LoadMoreTask(LoadMoreScrollListener3 scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	@Override
	public void run() {
		scrollListener.activity.loadNextPage();
	}
}
