/*
 * Runs on the UI thread after SaveAttributesTask fails. It closes the save dialog and reports
 * failure, with the data-error message, to the callback if one was given.
 */
package com.zalronix.remotemanager;

class SaveAttributesErrorTask implements Runnable {
	final SaveAttributesTask task;
	
	SaveAttributesErrorTask(SaveAttributesTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (task.activity.saveDialog != null && task.activity.saveDialog.isShowing()) {
			task.activity.saveDialog.dismiss();
			task.activity.saveDialog = null;
		}
		
		if (task.callback != null) {
			task.callback.onResult(false, "数据异常，请重启应用或重置数据后再试");
		}
	}
}
