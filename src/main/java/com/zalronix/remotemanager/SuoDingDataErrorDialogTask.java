/*
 * Runs on the UI thread when the customer JSON cannot be parsed. It closes the loading dialog and
 * shows an error message whose button finishes the customer list activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SuoDingDataErrorDialogTask implements Runnable {
	final SuoDingCustomerParseTask task;
	
	SuoDingDataErrorDialogTask(SuoDingCustomerParseTask task) {
		this.task = task;
	}
	
	public void run() {
		if ((task.activity.loadingDialog != null) && (task.activity.loadingDialog.isShowing())) {
			task.activity.loadingDialog.dismiss();
			task.activity.loadingDialog = null;
		}
		DialogBuilder builder = new DialogBuilder(
			task.activity.getContext());
		// The message asks the user to restart the app, but confirming only closes this screen
		// through SuoDingExitOnClickListener.
		builder.setMessage("数据异常，请重启应用。")
	 		.setPositiveButton("确定",
	 			new SuoDingExitOnClickListener(this))
	 		.show();		
	}
}
