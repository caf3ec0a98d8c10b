/*
 * Closes the data error dialog from DataErrorDialogTask4 and finishes the activity, so the form is
 * not left in a half-updated state.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishActivityListener2 implements DialogInterface.OnClickListener {

	final DataErrorDialogTask4 parent;

	FinishActivityListener2(DataErrorDialogTask4 task) {
		parent = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.task.activity.finish();
	}

}
