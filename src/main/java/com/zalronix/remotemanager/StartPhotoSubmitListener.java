/*
 * Handles the choice to upload photos now. It dismisses the prompt, shows a non-cancelable waiting
 * dialog and starts PhotoSubmitTask on a new thread.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class StartPhotoSubmitListener implements DialogInterface.OnClickListener {

	final SubmitResultRunnable runnable ;
	
	StartPhotoSubmitListener(SubmitResultRunnable runnable) {
		
		this.runnable = runnable ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		// The dialog is kept in submitDialog, which ShowPhotoUploadResultRunnable dismisses when
		// the result arrives.
		runnable.parent.feedbackActivity.submitDialog = new WaitingDialog(runnable.parent.feedbackActivity.getContext(), R.string.wait_submitting_hint);

		runnable.parent.feedbackActivity.submitDialog.show();

		runnable.parent.feedbackActivity.submitDialog.setCancelable(false);

		// submitThread is assigned before start(), so it is already non-null when
		// PhotoSubmitCallback checks it before posting the result.
		runnable.parent.feedbackActivity.submitThread = new Thread(new PhotoSubmitTask(this));

		runnable.parent.feedbackActivity.submitThread.start();
	}

}
