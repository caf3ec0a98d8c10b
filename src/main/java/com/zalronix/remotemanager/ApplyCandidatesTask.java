/*
 * Runs on the UI thread after StoreFrontLoadTask finishes. It closes the loading dialog if it is
 * still showing, then hands the built candidate markers to the map view.
 */
package com.zalronix.remotemanager;

class ApplyCandidatesTask implements Runnable {
	final StoreFrontLoadTask task;
	
	ApplyCandidatesTask(StoreFrontLoadTask task) {
		this.task = task;
	}
	
	public void run() {
		if ((task.activity.loadingDialog != null) && (task.activity.loadingDialog.isShowing())) {
			task.activity.loadingDialog.dismiss();
			task.activity.loadingDialog = null;
		}
		task.activity.mapView.setCandidates(task.activity.candidates);
	}
}
