/*
 * Upload callback that hands the result array to PhotoUploadResultRunnable2 on the UI thread of
 * the activity reached through PhotoTableLoader.
 */
package com.zalronix.remotemanager;

import org.json.JSONArray;

class UploadResultForwarder implements JsonArrayResultCallback {

	final PhotoTableLoader owner;

	UploadResultForwarder(PhotoTableLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(JSONArray array) {
		this.owner.holder.owner.submitListener.owner.activity
				.runOnUiThread(new PhotoUploadResultRunnable2(this, array));
	}

}
