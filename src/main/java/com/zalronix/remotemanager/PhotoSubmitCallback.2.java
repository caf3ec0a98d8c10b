package com.zalronix.remotemanager;

import org.json.JSONArray;

class PhotoSubmitCallback implements JsonArrayResultCallback {

	final PhotoSubmitTask2 task;

	PhotoSubmitCallback(PhotoSubmitTask2 task) {
		this.task = task;
	}

	@Override
	public void onResult(JSONArray array) {
		// Posts to the UI thread only while submitThread is non-null.
		if (this.task.listener.outer.task.host.activity.submitThread != null) {
			this.task.listener.outer.task.host.activity
					.runOnUiThread(new SubmitResultRunnable3(this, array));
		}
	}

}
