/*
 * Runs on the UI thread after photo submission. It dismisses and clears the waiting dialog stored
 * in submitDialog, then shows a message dialog that cannot be cancelled and whose only button
 * finishes the activity.
 */
package com.zalronix.remotemanager;

import org.json.JSONArray;

class SubmitResultRunnable3 implements Runnable {

	final PhotoSubmitCallback callback;
	final JSONArray array;

	SubmitResultRunnable3(PhotoSubmitCallback callback, JSONArray array) {
		this.callback = callback;
		this.array = array;
	}

	@Override
	public void run() {
		// The check copes with a dialog that is already gone; clearing the field afterwards leaves
		// no stale reference.
		if (this.callback.task.listener.outer.task.host.activity.submitDialog != null
				&& this.callback.task.listener.outer.task.host.activity.submitDialog
						.isShowing()) {
			this.callback.task.listener.outer.task.host.activity.submitDialog
					.dismiss();
			this.callback.task.listener.outer.task.host.activity.submitDialog = null;
		}

		new com.zalronix.remotemanager.view.DialogBuilder(
				this.callback.task.listener.outer.task.host.activity
						.getContext())
				.setMessage(
						this.array == null || this.array.length() < 1 ? "照片提交成功"
								: "部分照片提交失败，请稍后通过设置->上传照片提交。")
				.setCancelable(false)
				.setPositiveButton("确定",
						new SubmitResultDismissListener(this)).show();
	}

}
