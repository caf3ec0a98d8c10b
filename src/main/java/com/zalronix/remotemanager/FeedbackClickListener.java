/*
 * Forwards a click on the attached view to the feedback activity's submit method; the activity is
 * its only state.
 */
package com.zalronix.remotemanager;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

	final TaskAssignmentFeedbackActivity feedbackActivity;

	FeedbackClickListener(TaskAssignmentFeedbackActivity context) {
		feedbackActivity = context;
	}

	@Override
	public void onClick(View v) {
		feedbackActivity.submit();
	}

}
