/*
 * Shows a message from FeedbackSubmitter on the UI thread. It first dismisses and clears the
 * activity's submit dialog if it is showing, then opens a dialog with the given text. The dialog's
 * one button, handled by FeedbackMessageDialogListener, only closes it and leaves the screen open.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class FeedbackMessageDialogTask implements Runnable {

	final FeedbackSubmitter submitter;
	final String message;

	FeedbackMessageDialogTask(
			FeedbackSubmitter context, String message) {
		submitter = context;
		this.message = message;
	}

	@Override
	public void run() {
		if (submitter.feedbackActivity.submitDialog != null
				&& submitter.feedbackActivity.submitDialog.isShowing()) {
			submitter.feedbackActivity.submitDialog.dismiss();
			submitter.feedbackActivity.submitDialog = null;
		}
		new DialogBuilder(submitter.feedbackActivity.getContext())
				.setMessage(message)
				.setPositiveButton("\u786e\u5b9a",
						new FeedbackMessageDialogListener(this))
				.show();
	}

}
