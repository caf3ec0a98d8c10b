/*
 * Runs on the UI thread after the load task fails: closes any visible loading dialog, shows a long
 * toast asking for an error report, and finishes the activity.
 */
package com.zalronix.remotemanager;

import android.widget.Toast;

class ShowDataErrorRunnable implements Runnable {

	final StatisticLoadTask task;

	ShowDataErrorRunnable(StatisticLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (this.task.activity.loadingDialog != null
				&& this.task.activity.loadingDialog.isShowing()) {
			this.task.activity.loadingDialog.dismiss();
			this.task.activity.loadingDialog = null;
		}
		this.task.activity.showToast("数据异常，请通过 设置->报告错误 提交错误报告",
				Toast.LENGTH_LONG);
		this.task.activity.finish();
	}
}
