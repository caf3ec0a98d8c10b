/*
 * Runs on the UI thread when FeedbackSubmitter fails to turn the assignment into JSON. It
 * dismisses and clears the submit dialog if it is showing, then shows a fixed message whose button
 * is handled by DismissDialogListener6. Unlike the loader's error dialogs, this one is not made
 * non-cancellable and does not itself finish the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorResetDialogTask implements Runnable {

	final FeedbackSubmitter submitter;

	DataErrorResetDialogTask(
			FeedbackSubmitter submitter) {
		this.submitter = submitter;
	}

	@Override
	public void run() {
		if (submitter.feedbackActivity.submitDialog != null && submitter.feedbackActivity.submitDialog.isShowing()) {
			submitter.feedbackActivity.submitDialog.dismiss();
			submitter.feedbackActivity.submitDialog = null;
		}
		new DialogBuilder(submitter.feedbackActivity.getContext())
			.setMessage("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u7f6e\u6570\u636e\u540e\u518d\u8bd5")
			.setPositiveButton("\u786e\u5b9a", new DismissDialogListener6(this))
			.show();
	}

}
