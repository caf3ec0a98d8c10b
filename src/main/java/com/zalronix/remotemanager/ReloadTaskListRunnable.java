/*
 * Runs on the UI thread when polling task assignments reported an expired token: it dismisses and
 * clears the loading dialog, then calls logout(true) on the activity.
 */
package com.zalronix.remotemanager;

class ReloadTaskListRunnable implements Runnable {

	final SavePendingUpdatesRunnable runnable ;
	
	ReloadTaskListRunnable(SavePendingUpdatesRunnable runnable) {
		
		this.runnable = runnable ;
	}
	
	@Override
	public void run() {

		if (runnable.activity.loadingDialog != null && runnable.activity.loadingDialog.isShowing()) {

			runnable.activity.loadingDialog.dismiss() ;

			runnable.activity.loadingDialog = null ;
		}

		runnable.activity.logout(true) ;
	}

}
