package com.zalronix.remotemanager;

class NotifyProductListRunnable implements Runnable {

	@Override
	public void run() {
		// Only the selected list is refreshed, since the entry was edited in place.
		task.dialog.activity.selectedAdapter.notifyDataSetChanged();
	}
	
	final SaveProductRunnable task;
	
	NotifyProductListRunnable(SaveProductRunnable ctx) {
		task = ctx;
	}

}
