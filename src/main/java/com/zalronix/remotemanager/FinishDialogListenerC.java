/*
 * Button handler for a result dialog: it closes the dialog, then finishes the VisitActivity
 * reached through SubmitResultRunnable2's task host.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishDialogListenerC implements DialogInterface.OnClickListener {

	final SubmitResultRunnable2 outer;

	FinishDialogListenerC(SubmitResultRunnable2 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.outer.task.host.activity.finish();
	}

}
