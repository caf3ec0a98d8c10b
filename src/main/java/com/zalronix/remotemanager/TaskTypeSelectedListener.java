/*
 * Reloads the task list from the first page when a different list type is chosen. It reaches the
 * activity through InitTaskListViewRunnable and CheckAddPermissionRunnable.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

class TaskTypeSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final InitTaskListViewRunnable owner ;
	
	TaskTypeSelectedListener(InitTaskListViewRunnable owner) {
		
		this.owner = owner ;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {

		// The initial setSelection in InitTaskListViewRunnable passes the index already stored, so
		// this guard skips it and no second load starts.
		if (position != owner.owner.activity.selectedFilterIndex) {

			owner.owner.activity.selectedFilterIndex = position;

			owner.owner.activity.assignments.clear();

			owner.owner.activity.offset = 0;

			owner.owner.activity.allLoaded = false;

			// The footer is put back if it was removed, so paging by scroll works again.
			if (owner.owner.activity.listView.getFooterViewsCount() < 1) {
				owner.owner.activity.listView.addFooterView(owner.owner.activity.emptyView, null, false);
			}
			
			// The list stays hidden until the reload brings rows.
			owner.owner.activity.listView.setVisibility(View.GONE);

			owner.owner.activity.refreshList();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
