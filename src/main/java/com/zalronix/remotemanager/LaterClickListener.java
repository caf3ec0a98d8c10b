/*
 * Handles the later choice after a successful submit: closes the dialog and finishes the edit
 * activity without opening a visit.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final SubmitResultTask2 task;

	LaterClickListener(SubmitResultTask2 task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.task.task.host.activity.finish();
	}
}
