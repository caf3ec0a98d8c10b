/*
 * Posted to the UI thread by SaveProductRunnable to close the activity's saving wait dialog, if it
 * is still showing, and clear the deletingDialog reference.
 */
package com.zalronix.remotemanager;

class DismissSaveDialogRunnable implements Runnable {

	@Override
	public void run() {
		if (task.dialog.activity.deletingDialog != null
				&& task.dialog.activity.deletingDialog.isShowing()) {
			task.dialog.activity.deletingDialog.dismiss();
			task.dialog.activity.deletingDialog = null;
		}
	}
	
	final SaveProductRunnable task;
	
	DismissSaveDialogRunnable(SaveProductRunnable ctx) {
		task = ctx;
	}
}
