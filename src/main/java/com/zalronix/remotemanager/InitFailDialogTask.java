/*
 * Runs on the UI thread after the init task catches an exception. It closes any loading dialog
 * that is still showing. It then shows a non-cancelable error message whose single button finishes
 * the activity through InitFailDialogClickListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class InitFailDialogTask implements Runnable {
	
	/* VARIABLE DEFINITION */
	final StoreFrontStatisticInitTask statisticTask;
	
	//Constructor
	InitFailDialogTask(final StoreFrontStatisticInitTask statisticTask) {
		
		this.statisticTask = statisticTask;
	}
	
	@Override
	public void run() {
		if (statisticTask.activity.loadingDialog != null
				&& statisticTask.activity.loadingDialog.isShowing()) {
			statisticTask.activity.loadingDialog.dismiss();
			// Reset to null so that a later showing check does not touch this dialog again.
			statisticTask.activity.loadingDialog = null;
		}
		new DialogBuilder(statisticTask.activity.getContext())
			.setMessage("数据异常，请通过 设置->报告错误 提交错误报告")
			.setCancelable(false)
			.setPositiveButton("确定", new InitFailDialogClickListener(this)).show();
	}
}
