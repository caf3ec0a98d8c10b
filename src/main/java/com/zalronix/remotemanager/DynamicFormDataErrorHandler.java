/*
 * Shows a data error dialog on the form screen after closing any loading dialog; the dialog's OK
 * button goes through DynamicFormErrorConfirmListener, which finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DynamicFormDataErrorHandler implements Runnable {
	final DynamicFormActivity activity;
	
	DynamicFormDataErrorHandler(DynamicFormActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The loading dialog is dismissed before the error dialog is shown, and nulled so that
		// later checks treat it as gone.
		if (activity.mLoadingDialog != null && activity.mLoadingDialog.isShowing()) {
			activity.mLoadingDialog.dismiss();
			activity.mLoadingDialog = null;
		}
		
		new DialogBuilder(activity.getContext()).setMessage("数据异常，请重启应用或重置数据后再试").setPositiveButton("确定", new DynamicFormErrorConfirmListener(this)).show();
	}
}
