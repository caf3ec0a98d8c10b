/*
 * Closes the positioning dialog and shows the location only while that dialog is still showing;
 * unlike DismissDialogRunnable, it does nothing otherwise.
 */
package com.zalronix.remotemanager;

class DismissDialogRefreshRunnable implements Runnable {
	
	final CheckInLocationListener owner;
	
	DismissDialogRefreshRunnable(CheckInLocationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
    	if (owner.activity.positioningDialog != null && owner.activity.positioningDialog.isShowing()) {
    		owner.activity.positioningDialog.dismiss();
    		owner.activity.positioningDialog = null;
    		owner.activity.showLocation();
    	}
	}

}
