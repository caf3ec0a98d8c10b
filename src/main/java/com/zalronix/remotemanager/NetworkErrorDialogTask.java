/*
 * Runs on the UI thread when the server answers INVALID_ID for the requested task. It dismisses
 * and clears the loading dialog, then shows a non-cancellable fixed message. Its only button
 * closes the activity through NetworkErrorDialogListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class NetworkErrorDialogTask implements Runnable {

	final TaskAssignmentLoader2 taskLoader;

	NetworkErrorDialogTask(TaskAssignmentLoader2 loader) {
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
				.setMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
				.setPositiveButton("\u786e\u5b9a", new NetworkErrorDialogListener(this))
				.show();
	}

}
