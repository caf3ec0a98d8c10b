/*
 * Handles the choice to upload photos later. It dismisses the prompt, opens the task detail screen
 * with the task id under "mIntentParamTaskId", and finishes the feedback activity; the pending
 * photos are not submitted here.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class OpenTaskOnLaterListener implements
		DialogInterface.OnClickListener {

	final SubmitResultRunnable runnable ;
	
	OpenTaskOnLaterListener(SubmitResultRunnable runnable) {
		
		this.runnable = runnable ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		final Intent intent = new Intent(runnable.parent.feedbackActivity.getContext(), TaskAssignmentActivity.class);

		final Bundle bundle = new Bundle();

		bundle.putLong("mIntentParamTaskId", runnable.parent.feedbackActivity.assignmentTable.getId());

		intent.putExtras(bundle);

		// The new screen is started before finish, so the task detail replaces the feedback
		// screen.
		runnable.parent.feedbackActivity.startActivity(intent);

		runnable.parent.feedbackActivity.finish();
	}
}
