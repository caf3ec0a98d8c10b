/*
 * After a successful feedback submission with no photos pending, dismisses the confirmation dialog
 * and replaces the feedback screen with the task's detail screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class OpenTaskOnSuccessListener implements
		DialogInterface.OnClickListener {

	final SubmitResultRunnable runnable ;
	
	OpenTaskOnSuccessListener(SubmitResultRunnable runnable) {
		
		this.runnable = runnable ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		final Intent intent = new Intent(runnable.parent.feedbackActivity.getContext(), TaskAssignmentActivity.class);
		
		final Bundle bundle = new Bundle();
		
		// TaskItemClickListener and the other open-task listeners pass the task id under this same
		// key.
		bundle.putLong("mIntentParamTaskId", runnable.parent.feedbackActivity.assignmentTable.getId());
		
		intent.putExtras(bundle);
		
		runnable.parent.feedbackActivity.startActivity(intent);
		
		// finish comes after startActivity, so the feedback activity closes once the detail screen
		// has been requested.
		runnable.parent.feedbackActivity.finish();
	}
}
