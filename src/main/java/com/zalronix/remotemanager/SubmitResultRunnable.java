/*
 * Reports a feedback submission on the UI thread. It closes the submitting dialog and then
 * branches on message and pendingPhotos. An error message either logs out or shows a dialog that
 * finishes the activity; on success it either opens the task directly or asks whether to upload
 * the pending photos now or later.
 */
package com.zalronix.remotemanager;

import java.util.ArrayList;

import com.zalronix.remotemanager.view.DialogBuilder;

class SubmitResultRunnable implements Runnable {

	final FeedbackSubmitter parent;
	
	final String message;
	
	final boolean reloadFlag ;
	
	final ArrayList pendingPhotos;
	
	SubmitResultRunnable(final FeedbackSubmitter parent, final String message, final boolean reloadFlag, final ArrayList pendingPhotos) {
		
		this.parent = parent;
		
		this.message = message;
		
		this.reloadFlag = reloadFlag;
		
		this.pendingPhotos = pendingPhotos;
	}
	
	@Override
	public void run() {

		if (parent.feedbackActivity.submitDialog != null && parent.feedbackActivity.submitDialog.isShowing()) {

			parent.feedbackActivity.submitDialog.dismiss();

			parent.feedbackActivity.submitDialog = null ;
		}

		if (message != null) {
			// This one message string triggers logout, with reloadFlag passed on, instead of an
			// error dialog.
			if (message.equals("口令过期")) {
				parent.feedbackActivity.logout(reloadFlag);
			} else {
				new DialogBuilder(parent.feedbackActivity.getContext())
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("确定", new FinishActivityListener(this))
				.show();
			}

		} else {
			// A null message means success, and in that case pendingPhotos must be non-null.
			if (pendingPhotos.isEmpty()) {
				new DialogBuilder(parent.feedbackActivity.getContext())
				.setMessage("提交成功")
				.setCancelable(false)
				.setPositiveButton("确定", new OpenTaskOnSuccessListener(this))
				.show();
			} else {
				// Both buttons end on the task detail screen: "now" goes through the upload and
				// its result dialog, while "later" goes there directly.
				new DialogBuilder(parent.feedbackActivity.getContext())
				.setTitle("提示")
				.setMessage("是否现在提交照片？")
				.setPositiveButton("现在提交", new StartPhotoSubmitListener(this))
				.setNegativeButton("稍后提交", new OpenTaskOnLaterListener(this))
				.show();
			}			
		}
	
	}

}
