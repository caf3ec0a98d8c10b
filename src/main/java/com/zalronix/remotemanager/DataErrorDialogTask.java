/*
 * Runs on the UI thread when StoreFrontLoadTask fails to read the local database. It closes the
 * loading dialog and shows an error message whose only button finishes the activity through
 * ExitAppOnClickListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogTask implements Runnable {
	final StoreFrontLoadTask task;
	
	DataErrorDialogTask(StoreFrontLoadTask task) {
		this.task = task;
	}
	
	public void run() {
		if ((task.activity.loadingDialog != null) && (task.activity.loadingDialog.isShowing())) {
			task.activity.loadingDialog.dismiss();
			task.activity.loadingDialog = null;
		}
		DialogBuilder builder = new DialogBuilder(
			task.activity.getContext());
		// The dialog is made non-cancelable, so the back key cannot dismiss it and leave the
		// screen open without data.
		builder.setMessage("数据异常，请重启应用。")
			.setCancelable(false)
			.setPositiveButton("确定",
				new ExitAppOnClickListener(this))
			.show();		
	}
}
