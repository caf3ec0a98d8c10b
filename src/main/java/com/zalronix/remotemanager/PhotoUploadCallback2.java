/*
 * Upload callback that posts the result array to UploadResultRunnable on the UI thread, but only
 * while the activity's submitThread field is non-null.
 */
package com.zalronix.remotemanager;

import org.json.JSONArray;

class PhotoUploadCallback2 implements JsonArrayResultCallback {

	final PhotoUploadTask2 task;

	PhotoUploadCallback2(PhotoUploadTask2 task) {
		this.task = task;
	}

	@Override
	public void onResult(JSONArray array) {
		if (this.task.outer.task.host.activity.submitThread != null) {
			this.task.outer.task.host.activity
					.runOnUiThread(new UploadResultRunnable(this, array));
		}
	}

}
