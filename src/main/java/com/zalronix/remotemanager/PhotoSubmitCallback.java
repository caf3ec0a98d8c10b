/*
 * Receives the result of a photo upload and forwards it to the UI thread. It serves two callers:
 * when built with PhotoSubmitTask it posts ShowPhotoUploadResultRunnable to the feedback activity,
 * and when built with PhotoSubmitTask2 it posts SubmitResultRunnable3. Each constructor sets the
 * other field to null.
 */
package com.zalronix.remotemanager;

import org.json.JSONArray;

class PhotoSubmitCallback implements JsonArrayResultCallback {

	final PhotoSubmitTask runnable;

	final PhotoSubmitTask2 task;
	
	PhotoSubmitCallback(PhotoSubmitTask runnable) {
		
		this.runnable = runnable ;
		this.task = null;
	}

	PhotoSubmitCallback(PhotoSubmitTask2 task) {
		this.runnable = null;
		this.task = task;
	}
	
	@Override
	public void onResult(JSONArray result) {

		// task is checked first, so the PhotoSubmitTask path runs only when task is null.
		if (task != null) {
			if (this.task.listener.outer.task.host.activity.submitThread != null) {
				this.task.listener.outer.task.host.activity
						.runOnUiThread(new SubmitResultRunnable3(this, result));
			}
			return;
		}

		// As on the other path, nothing is posted while the owning activity's submitThread is
		// null.
		if (runnable.runnable.runnable.parent.feedbackActivity.submitThread != null) {

			runnable.runnable.runnable.parent.feedbackActivity.runOnUiThread(new ShowPhotoUploadResultRunnable(this, result));
		}
	}

}
