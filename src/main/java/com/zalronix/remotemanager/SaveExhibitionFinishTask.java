/*
 * Runs on the UI thread after SaveExhibitionTask succeeds. It closes the save dialog and then
 * finishes the activity.
 */
package com.zalronix.remotemanager;

class SaveExhibitionFinishTask implements Runnable {
	final SaveExhibitionTask task;
	
	SaveExhibitionFinishTask(SaveExhibitionTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (task.activity.saveDialog != null && task.activity.saveDialog.isShowing()) {
			task.activity.saveDialog.dismiss();
			task.activity.saveDialog = null;
		}
		
		task.activity.finish();
	}
}
