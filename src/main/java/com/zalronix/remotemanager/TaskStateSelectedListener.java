/*
 * Reloads the task list from the first page when a different state is chosen in the state spinner.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

class TaskStateSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final TaskAssignmentListActivity activity ;
	
	TaskStateSelectedListener(TaskAssignmentListActivity activity) {
		
		this.activity = activity ;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {

		// Re-selecting the current position does nothing, so spinner callbacks for an unchanged
		// choice do not wipe the list.
		if (position != activity.selectedIndex) {

			activity.selectedIndex = position;

			activity.assignments.clear();

			activity.offset = 0;

			activity.allLoaded = false;

			// The footer is put back if it was removed, so LoadMoreScrollListener2 can again
			// detect the end of the list.
			if (activity.listView.getFooterViewsCount() < 1) {
				activity.listView.addFooterView(activity.emptyView, null, false);
			}
			
			activity.listView.setVisibility(View.GONE);

			activity.refreshList();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
