package com.zalronix.remotemanager;

import android.widget.Toast;

class ShowDataErrorRunnable implements Runnable {

	final StatisticLoadTask lordThis;

	ShowDataErrorRunnable(StatisticLoadTask lordThis) {
		this.lordThis = lordThis;
	}

	@Override
	public void run() {
		// The loading dialog may already be cleared by a cancel, hence the null check before
		// dismissing.
		if (this.lordThis.activity.loadingDialog != null
				&& this.lordThis.activity.loadingDialog.isShowing()) {
			this.lordThis.activity.loadingDialog.dismiss();
			this.lordThis.activity.loadingDialog = null;
		}
		this.lordThis.activity.showToast("数据异常，请通过 设置->报告错误 提交错误报告",
				Toast.LENGTH_LONG);
		this.lordThis.activity.finish();
	}
}
