/*
 * Closes the upload result dialog, then finishes the VisitActivity reached through
 * PhotoUploadCallback2, PhotoUploadTask2 and SubmitResultRunnable2.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UploadResultDismissListener implements DialogInterface.OnClickListener {

	final UploadResultRunnable runnable;

	UploadResultDismissListener(UploadResultRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.runnable.callback.task.outer.task.host.activity.finish();
	}

}
