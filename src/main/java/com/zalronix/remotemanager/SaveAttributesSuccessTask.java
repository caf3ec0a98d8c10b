/*
 * Runs on the UI thread after SaveAttributesTask succeeds. It closes the save dialog and reports
 * success, with no message, to the callback if one was given.
 */
package com.zalronix.remotemanager;

class SaveAttributesSuccessTask implements Runnable {
	final SaveAttributesTask task;
	
	SaveAttributesSuccessTask(SaveAttributesTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (task.activity.saveDialog != null && task.activity.saveDialog.isShowing()) {
			task.activity.saveDialog.dismiss();
			task.activity.saveDialog = null;
		}
		
		if (task.callback != null) {
			task.callback.onResult(true, null);
		}
	}
}
