/*
 * Runs on the UI thread when the form summary JSON for an examine decision cannot be built. It
 * closes the waiting dialog if it is showing and clears the field, then shows a data error dialog
 * whose OK button finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogOnFailTask implements Runnable {
	
	final ApproveExamineTask task;

	DataErrorDialogOnFailTask(ApproveExamineTask task) {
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
			.setPositiveButton("确定", new FinishActivityOnFailListener(this))
			.show();
	}

}
