/*
 * Opens the add-task screen for a result when the add button is clicked; any exception from
 * launching is caught and ignored, so the click then does nothing.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class AddTaskClickListener implements View.OnClickListener {

	final TaskAssignmentListActivity activity ;
	
	AddTaskClickListener(TaskAssignmentListActivity activity) {
		
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {

		try {
			activity.startActivityForResult(new Intent(activity.getContext(), TaskAssignmentAddActivity.class), 1001);
		} catch (Exception exception) {

		}
	}

}
