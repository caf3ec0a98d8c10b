/*
 * Runs on the UI thread after a save finishes. It closes and clears the activity's waiting dialog,
 * then shows a non-cancelable success or failure message.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SaveResultRunnable implements Runnable {

	final SaveTask parent;
	final boolean success;
	
	SaveResultRunnable(SaveTask parent, boolean success) {
		this.parent = parent;
		this.success = success;
	}
	
	@Override
	public void run() {
		// The dismissal is skipped if the dialog was already cleared or is not showing.
		if(parent.parent.activity.progressDialog != null && parent.parent.activity.progressDialog.isShowing()) {
			parent.parent.activity.progressDialog.dismiss();
			parent.parent.activity.progressDialog = null;
		}
		new DialogBuilder(parent.parent.activity.getContext()).setCancelable(false).setMessage(
				success ? "保存成功" : "数据异常，请退出应用重试")
			.setPositiveButton("确定", new ResultDismissClickListener(this)).show();
	}
}
