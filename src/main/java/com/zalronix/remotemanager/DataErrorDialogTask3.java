/*
 * Runs on the UI thread after saveCustomerInfo fails: it dismisses any showing secondary dialog,
 * clears that reference, then shows a non-cancelable data-error message whose only button closes
 * the dialog.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 *  the task thread to show error message because of data abnormal
 */
class DataErrorDialogTask3 implements Runnable {
	final CustomerSubmitTask host;
	DataErrorDialogTask3(CustomerSubmitTask host) {
		this.host = host;
	}
	@Override
	public void run() {
		if (null != this.host.host.activity.secondaryDialog && this.host.host.activity.secondaryDialog.isShowing()) {
			this.host.host.activity.secondaryDialog.dismiss();
			this.host.host.activity.secondaryDialog = null;
		}
		DialogBuilder dlgBuilder = new DialogBuilder(this.host.host.activity.getContext());
		dlgBuilder.setCancelable(false).setMessage("数据异常，请退出应用重试").setPositiveButton(
				"确定", new DataErrorDismissListener(this)).show();
	}
}
