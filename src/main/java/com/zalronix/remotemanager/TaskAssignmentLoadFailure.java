/*
 * Runs on the UI thread after a failed assignment load; it closes the loading dialog if it is
 * still showing and clears the activity's reference to it.
 */
package com.zalronix.remotemanager;

class TaskAssignmentLoadFailure implements Runnable {

	final TaskAssignmentLoader3 loader;

	TaskAssignmentLoadFailure(TaskAssignmentLoader3 taskLoader) {
		loader = taskLoader;
	}

	@Override
	public void run() {
		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }
	}
}
