/*
 * Closes the positioning dialog if it is showing, then shows the location in every case, even when
 * no dialog was open.
 */
package com.zalronix.remotemanager;

class DismissDialogRunnable implements Runnable {

	final CheckInLocationListener owner;
	
	DismissDialogRunnable(CheckInLocationListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.activity.positioningDialog != null && owner.activity.positioningDialog.isShowing()) {
			owner.activity.positioningDialog.dismiss();
			owner.activity.positioningDialog = null;
		}
		owner.activity.showLocation();
	}

}
