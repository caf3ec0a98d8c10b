/*
 * After the photo upload result dialog, opens the detail screen for the task that just received
 * feedback and closes the feedback screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class OpenTaskAfterPhotoUploadListener implements
		DialogInterface.OnClickListener {

	final ShowPhotoUploadResultRunnable runnable ;
	
	OpenTaskAfterPhotoUploadListener(ShowPhotoUploadResultRunnable runnable) {
		
		this.runnable = runnable ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		// The feedback activity is reached through callback, a PhotoSubmitCallback, then its
		// PhotoSubmitTask, then the StartPhotoSubmitListener, then the SubmitResultRunnable, and
		// finally its FeedbackSubmitter parent.
		final Intent intent = new Intent(runnable.callback.runnable.runnable.runnable.parent.feedbackActivity.getContext(), TaskAssignmentActivity.class);

		final Bundle bundle = new Bundle();

		bundle.putLong("mIntentParamTaskId", runnable.callback.runnable.runnable.runnable.parent.feedbackActivity.assignmentTable.getId());

		intent.putExtras(bundle);

		runnable.callback.runnable.runnable.runnable.parent.feedbackActivity.startActivity(intent);

		// Finishing after startActivity leaves the detail screen in place of the feedback screen.
		runnable.callback.runnable.runnable.runnable.parent.feedbackActivity.finish();
	}

}
