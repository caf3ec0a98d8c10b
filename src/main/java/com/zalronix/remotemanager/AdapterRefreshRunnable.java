/*
 * Runs on the UI thread, where PhotoDownloadTask posts it, and redraws the visit list through its
 * adapter when an adapter exists.
 */
package com.zalronix.remotemanager;

class AdapterRefreshRunnable implements Runnable {
	final PhotoDownloadTask task;
	
	AdapterRefreshRunnable(PhotoDownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
    	if (task.activity.adapter != null) {
    		task.activity.adapter.notifyDataSetChanged();
    	}
	}
}
