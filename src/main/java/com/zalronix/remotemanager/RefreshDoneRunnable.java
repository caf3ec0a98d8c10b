/*
 * Closes and clears the activity's waiting dialog if it is showing, then calls logout(true) on the
 * visit list activity.
 */
package com.zalronix.remotemanager;

class RefreshDoneRunnable implements Runnable {
	final VisitListActivity activity;
	
	RefreshDoneRunnable(VisitListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
    	
    	if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
    	}
    	
    	activity.logout(true);
    }
}
