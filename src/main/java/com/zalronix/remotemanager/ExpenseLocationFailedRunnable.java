/*
 * Runs on the UI thread when locating finishes without a fix: closes and clears the waiting
 * dialog, then shows a non-cancelable alert asking to enable location and retry, which only its
 * button closes.
 */
package com.zalronix.remotemanager;

class ExpenseLocationFailedRunnable implements Runnable {

	final ExpenseLocationCallback parent;

	ExpenseLocationFailedRunnable(ExpenseLocationCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (this.parent.parent.activity.extraDialog != null
				&& this.parent.parent.activity.extraDialog.isShowing()) {
			this.parent.parent.activity.extraDialog.dismiss();
			this.parent.parent.activity.extraDialog = null;
		}
		new com.zalronix.remotemanager.view.DialogBuilder(
				this.parent.parent.activity.getContext())
				.setCancelable(false)
				.setMessage("定位失败,请确保手机的定位功能已经启用并重试!")
				.setPositiveButton("确定", new LocationFailedDismissListener(this))
				.show();
	}
}
