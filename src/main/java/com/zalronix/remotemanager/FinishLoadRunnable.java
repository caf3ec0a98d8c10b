/*
 * Runs on the UI thread after SavePendingUpdatesRunnable has polled task assignments without an
 * expired-token error: it dismisses and clears the loading dialog, then calls loadAssignments on
 * the activity.
 */
package com.zalronix.remotemanager;

class FinishLoadRunnable implements Runnable {

	final SavePendingUpdatesRunnable runnable ;
	
	FinishLoadRunnable(SavePendingUpdatesRunnable runnable) {
		
		this.runnable = runnable ;
	}
	
	@Override
	public void run() {

		if (runnable.activity.loadingDialog != null && runnable.activity.loadingDialog.isShowing()) {

			runnable.activity.loadingDialog.dismiss() ;

			// Clearing the field means LoadMoreScrollListener2's check no longer sees a load in
			// progress.
			runnable.activity.loadingDialog = null ;
		}

		runnable.activity.loadAssignments() ;
	}

}
