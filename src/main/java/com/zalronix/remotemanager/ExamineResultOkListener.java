/*
 * Closes the server message dialog from ExamineResultDialogTask and finishes the activity, so the
 * user leaves the form after seeing the message.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExamineResultOkListener implements DialogInterface.OnClickListener {
	
	final ExamineResultDialogTask parent;

	ExamineResultOkListener(ExamineResultDialogTask task) {
		parent = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.owner.task.activity.finish();
	}

}
