/*
 * Runs on the UI thread when an examine record cannot be converted to JSON. It closes and clears
 * the shared waiting dialog, then shows a data error dialog whose OK button leaves the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogTask4 implements Runnable {

	final ApproveExamineTask task;
	
	DataErrorDialogTask4(ApproveExamineTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (task.activity.mSubmitDialog != null && task.activity.mSubmitDialog.isShowing()) {
			task.activity.mSubmitDialog.dismiss();
			task.activity.mSubmitDialog = null;
		}
		new DialogBuilder(task.activity.getContext())
			.setMessage("数据异常，请重启应用或重置数据后再试")
			.setPositiveButton("确定", new FinishActivityListener2(this))
			.show();
		
	}

}
