/*
 * Runs on the UI thread after InitDataTask fails. It drops the loading dialog, then shows a
 * data-error message whose confirm button closes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogTask5 implements Runnable {
	final InitDataTask task;

	DataErrorDialogTask5(InitDataTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.loadDialog != null && task.activity.loadDialog.isShowing()) {
			task.activity.loadDialog.dismiss();
			// Clearing the field lets later code tell that no loading dialog is open.
			task.activity.loadDialog = null;
		}

		new DialogBuilder(task.activity.getContext())
				.setMessage("数据异常，请重启应用或重置数据后再试")
				.setPositiveButton("确定", new FinishActivityOnClickListener2(this)).show();
	}
}
