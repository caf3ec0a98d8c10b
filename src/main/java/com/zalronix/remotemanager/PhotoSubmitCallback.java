package com.zalronix.remotemanager;

import org.json.JSONArray;

class PhotoSubmitCallback implements JsonArrayResultCallback {

	final PhotoSubmitTask runnable;
	
	PhotoSubmitCallback(PhotoSubmitTask runnable) {
		
		this.runnable = runnable ;
	}
	
	@Override
	public void onResult(JSONArray result) {

		// When submitThread is null, the result is dropped and no dialog is shown.
		if (runnable.runnable.runnable.parent.feedbackActivity.submitThread != null) {

			runnable.runnable.runnable.parent.feedbackActivity.runOnUiThread(new ShowPhotoUploadResultRunnable(this, result));
		}
	}

}
