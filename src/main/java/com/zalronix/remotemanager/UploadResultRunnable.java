/*
 * Runs on the UI thread after a photo upload. It dismisses and clears the activity's submitDialog
 * if it is showing, then shows a message dialog that cannot be cancelled and whose button finishes
 * the activity.
 */
package com.zalronix.remotemanager;

import org.json.JSONArray;

class UploadResultRunnable implements Runnable {

	final PhotoUploadCallback2 callback;
	final JSONArray array;

	UploadResultRunnable(PhotoUploadCallback2 callback, JSONArray array) {
		this.callback = callback;
		this.array = array;
	}

	@Override
	public void run() {
		if (this.callback.task.outer.task.host.activity.submitDialog != null
				&& this.callback.task.outer.task.host.activity.submitDialog
						.isShowing()) {
			this.callback.task.outer.task.host.activity.submitDialog.dismiss();
			this.callback.task.outer.task.host.activity.submitDialog = null;
		}

		new com.zalronix.remotemanager.view.DialogBuilder(
				this.callback.task.outer.task.host.activity.getContext())
				.setMessage(
						this.array == null || this.array.length() < 1 ? "照片提交成功"
								: "部分照片提交失败，请稍后通过设置->上传照片提交。")
				.setCancelable(false)
				.setPositiveButton("确定",
						new UploadResultDismissListener(this)).show();
	}

}
