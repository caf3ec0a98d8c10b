/*
 * Keeps the assignment's execution result in step with the result spinner.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;


class ResultSpinnerListener implements AdapterView.OnItemSelectedListener {

	final TaskAssignmentFeedbackActivity feedbackActivity;

	ResultSpinnerListener(TaskAssignmentFeedbackActivity context) {
		feedbackActivity = context;
	}

	/**
	 * The position is looked up in resultEnumMap, built by TaskDetailUpdater; a position with no
	 * entry yields null, which FeedbackSubmitter treats as no result chosen.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		feedbackActivity.assignmentTable
				.setExecutionResult(feedbackActivity.resultEnumMap.get(position));
	}

	/**
	 * Clearing the selection leaves the previously stored result unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
