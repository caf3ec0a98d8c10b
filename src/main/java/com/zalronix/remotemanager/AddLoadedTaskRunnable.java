/*
 * Runs on the UI thread after LoadTaskByIdRunnable has read one task from the local database, and
 * merges that task into the activity's visible list. It dismisses the loading dialog, inserts the
 * task only when it passes the current state and list-type filters, and then updates the list's
 * visibility and adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;

class AddLoadedTaskRunnable implements Runnable {

	final LoadTaskByIdRunnable loader ;
	
	final TaskAssignmentTable task ;
	
	AddLoadedTaskRunnable(LoadTaskByIdRunnable loader, TaskAssignmentTable task) {
		
		this.loader = loader ;
		
		this.task = task ;
	}
	
	@Override
	public void run() {

		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {

			loader.activity.loadingDialog.dismiss() ;

			loader.activity.loadingDialog = null ;
		}

		if (task != null) {

			// The state spinner's index picks the state value to match, and the type spinner's
			// index picks a list type from filterIds.
			final int stateFilter = loader.activity.stateValues.get(loader.activity.selectedIndex) ;

			final int listType = loader.activity.filterIds.get(loader.activity.selectedFilterIndex) ;

			// -1 matches every state
			if (-1 == stateFilter || stateFilter == task.getState().getValue()) {
				
				// Only list types 1 and 3 receive the new task; any other type leaves the list
				// unchanged.
				if (1 == listType || 3 == listType) {

					// Index 0 puts the task at the top of the list.
					loader.activity.assignments.add(0, task);
				}
			}
		}
		
		// A null or filtered-out task still reaches this step, so the list is shown or hidden from
		// the rows it already holds.
		loader.activity.listView.setVisibility(loader.activity.assignments.isEmpty() ? View.GONE : View.VISIBLE) ;

		loader.activity.listAdapter.notifyDataSetChanged() ;
	}

}
