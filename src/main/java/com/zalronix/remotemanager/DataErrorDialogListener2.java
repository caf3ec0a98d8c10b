/*
 * Handles the single button of the loader's data-error dialog by dismissing the dialog and
 * finishing the activity, so acknowledging the error closes the screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorDialogListener2 implements DialogInterface.OnClickListener {

	final DataErrorDialogTask2 dataErrorDialogTask;

	DataErrorDialogListener2(DataErrorDialogTask2 task) {
		dataErrorDialogTask = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dataErrorDialogTask.taskLoader.activity.finish();
	}

}
