/*
 * Handles the visit-now choice after a successful submit: closes the dialog and asks the edit
 * activity to open its visit screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class VisitClickListener implements DialogInterface.OnClickListener {
	final SubmitResultTask2 task;

	VisitClickListener(SubmitResultTask2 task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.task.task.host.activity.openVisitActivity();
	}
}
