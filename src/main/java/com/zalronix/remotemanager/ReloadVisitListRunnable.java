/*
 * Runnable that only calls loadNextPage on the visit list activity, on whichever thread runs it.
 */
package com.zalronix.remotemanager;

class ReloadVisitListRunnable implements Runnable {
	final VisitListActivity activity;
	ReloadVisitListRunnable(VisitListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadNextPage();
	}
}
