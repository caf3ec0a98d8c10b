/*
 * Posted to the UI thread to close the activity once deletion ends.
 */
package com.zalronix.remotemanager;

class DeleteExhibitionFinishTask implements Runnable {
	final DeleteExhibitionTask task;
	
	DeleteExhibitionFinishTask(DeleteExhibitionTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.activity.finish();
	}
}
