/*
 * Closes the submit-result error dialog and finishes the edit activity, reached through the chain
 * of host references.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final SubmitResultTask2 task;

	ExitClickListener(SubmitResultTask2 task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.task.task.host.activity.finish();
	}
}
