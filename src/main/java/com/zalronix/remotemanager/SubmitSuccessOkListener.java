/*
 * Closes the success dialog from ExamineResultDialogTask and finishes the activity, because the
 * submitted form can no longer be edited.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SubmitSuccessOkListener implements DialogInterface.OnClickListener {
	
	final ExamineResultDialogTask parent;

	SubmitSuccessOkListener(ExamineResultDialogTask task) {
		parent = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.owner.task.activity.finish();
	}

}
