/*
 * Closes the submission result dialog and finishes the activity reached through
 * PhotoSubmitCallback, PhotoSubmitTask2, SubmitPhotosClickListener and SubmitResultRunnable2.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SubmitResultDismissListener implements DialogInterface.OnClickListener {

	final SubmitResultRunnable3 runnable;

	SubmitResultDismissListener(SubmitResultRunnable3 runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.runnable.callback.task.listener.outer.task.host.activity.finish();
	}

}
