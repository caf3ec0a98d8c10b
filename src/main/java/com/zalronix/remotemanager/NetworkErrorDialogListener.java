/*
 * Handles the button of NetworkErrorDialogTask's dialog by dismissing the dialog and finishing the
 * loader's activity, the same exit as DataErrorDialogListener2.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class NetworkErrorDialogListener implements DialogInterface.OnClickListener {

	final NetworkErrorDialogTask errorDialogTask;

	NetworkErrorDialogListener(NetworkErrorDialogTask task) {
		errorDialogTask = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		errorDialogTask.taskLoader.activity.finish();
	}

}
