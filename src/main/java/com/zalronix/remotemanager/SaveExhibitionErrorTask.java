/*
 * Runs on the UI thread after SaveExhibitionTask fails. It closes the save dialog and shows the
 * data-error message; the confirm button only closes it, so the activity stays open.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SaveExhibitionErrorTask implements Runnable {
	final SaveExhibitionTask task;
	
	SaveExhibitionErrorTask(SaveExhibitionTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (task.activity.saveDialog != null && task.activity.saveDialog.isShowing()) {
			task.activity.saveDialog.dismiss();
			task.activity.saveDialog = null;
		}
		
		new DialogBuilder(task.activity.getContext())
			.setMessage("数据异常，请重启应用或重置数据后再试")
			.setPositiveButton("确定", new ErrorDialogDismissListener3(this))
			.show();
	}
}
