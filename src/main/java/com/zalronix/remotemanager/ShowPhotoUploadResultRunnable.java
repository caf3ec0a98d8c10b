/*
 * Shows on the UI thread how the photo upload went. It dismisses and clears the submitting dialog,
 * then shows a non-cancelable message whose button hands off to OpenTaskAfterPhotoUploadListener.
 */
package com.zalronix.remotemanager;

import org.json.JSONArray;

import com.zalronix.remotemanager.view.DialogBuilder;

class ShowPhotoUploadResultRunnable implements Runnable {

	final PhotoSubmitCallback callback;
	
	final JSONArray result;
	
	ShowPhotoUploadResultRunnable(PhotoSubmitCallback callback, JSONArray result) {
		
		this.callback = callback ;
		
		this.result = result ;
	}
	
	@Override
	public void run() {

		if (callback.runnable.runnable.runnable.parent.feedbackActivity.submitDialog != null && callback.runnable.runnable.runnable.parent.feedbackActivity.submitDialog.isShowing()) {

			callback.runnable.runnable.runnable.parent.feedbackActivity.submitDialog.dismiss();

			callback.runnable.runnable.runnable.parent.feedbackActivity.submitDialog = null;
		}

		// A null or empty result array selects the success message, and an array with any entries
		// selects the other message.
		new DialogBuilder(callback.runnable.runnable.runnable.parent.feedbackActivity.getContext())
		.setMessage((result == null || result.length() < 1) ? "照片提交成功" : "部分照片提交失败，请稍后通过设置->上传照片提交。")
		.setCancelable(false)
		.setPositiveButton("确定", new OpenTaskAfterPhotoUploadListener(this))
		.show();

	}

}
