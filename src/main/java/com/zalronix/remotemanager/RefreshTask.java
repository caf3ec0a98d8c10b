package com.zalronix.remotemanager;

class RefreshTask implements Runnable {
	final RefreshClickListener owner;
	
	RefreshTask(RefreshClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.loadNextPage();
		
		// The follow-up is posted to the UI thread only while loadThread is still this thread.
		if (owner.activity.loadThread == Thread.currentThread()) {
			owner.activity.runOnUiThread(new DismissAndRefreshTask(this));
		}
	}
}
