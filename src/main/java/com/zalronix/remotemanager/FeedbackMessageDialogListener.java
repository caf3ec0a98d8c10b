/*
 * Dismisses the feedback message dialog when its button is pressed; onClick does not use the
 * stored task reference.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FeedbackMessageDialogListener implements
		DialogInterface.OnClickListener {

	final FeedbackMessageDialogTask messageDialogTask;

	FeedbackMessageDialogListener(
			FeedbackMessageDialogTask context) {
		messageDialogTask = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
