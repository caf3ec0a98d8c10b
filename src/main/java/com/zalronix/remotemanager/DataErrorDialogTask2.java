/*
 * Runs on the UI thread when the loader ends without an assignment record. It dismisses and clears
 * the loading dialog if it is showing, then opens a fixed message dialog. The dialog cannot be
 * cancelled, so its button, handled by DataErrorDialogListener2, is the only way out, and it
 * closes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogTask2 implements Runnable {

	final TaskAssignmentLoader2 taskLoader;

	DataErrorDialogTask2(TaskAssignmentLoader2 loader) {
		taskLoader = loader;
	}

	@Override
	public void run() {
		if (taskLoader.activity.loadingDialog != null && taskLoader.activity.loadingDialog.isShowing()) {
			taskLoader.activity.loadingDialog.dismiss();
			taskLoader.activity.loadingDialog = null;
		}
		new DialogBuilder(taskLoader.activity.getContext())
				.setCancelable(false)
				.setMessage("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u9000\u51fa\u5e94\u7528\u91cd\u8bd5")
				.setPositiveButton("\u786e\u5b9a", new DataErrorDialogListener2(this))
				.show();
	}

}
