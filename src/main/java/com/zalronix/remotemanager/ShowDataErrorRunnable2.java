/*
 * Runs on the UI thread after a failed inspection load. It closes the loading dialog if it is
 * still shown, then shows a data-error message whose button finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ShowDataErrorRunnable2 implements Runnable {
	
	final LoadInspectionDataTask owner;

	ShowDataErrorRunnable2(LoadInspectionDataTask owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
			owner.activity.loadingDialog.dismiss();
			// The field is nulled so later checks see no dialog.
			owner.activity.loadingDialog = null;
		}
		new DialogBuilder(owner.activity.getContext())
			.setMessage("数据异常，请重启应用或重置数据后再试")
			.setPositiveButton("确定", new DataErrorDialogListener(this))
			.show();
	}
}
