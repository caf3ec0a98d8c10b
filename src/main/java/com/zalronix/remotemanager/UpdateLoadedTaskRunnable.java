/*
 * Runs on the UI thread after LoadTaskForUpdateRunnable has reread a task, and replaces that
 * task's row in place, or drops it if the task is now disabled. It dismisses the loading dialog
 * first and ends by updating the list's visibility and adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;

import java.util.Iterator;

class UpdateLoadedTaskRunnable implements Runnable {

	final LoadTaskForUpdateRunnable loader ;
	
	final TaskAssignmentTable task ;
	
	UpdateLoadedTaskRunnable(LoadTaskForUpdateRunnable loader, TaskAssignmentTable task) {
		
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

			int index = 0 ;
			
			final Iterator iterator = loader.activity.assignments.iterator() ;
			
			// Linear search by id: index stops at the first matching position, or becomes -1 if no
			// row matches; for example ids 7, 9 and 4 with taskId 9 give index 1.
			while (true) {
				
				if (!iterator.hasNext()) {
					
					index = -1 ;
					
					break;
				}
				
				if (((TaskAssignmentTable) iterator.next()).getId() == loader.taskId) {
					
					break;
				}
				
				index++ ;
			}
			
			if (index >= 0) {
				
				loader.activity.assignments.remove(index) ;
			}
			
			// A task not already in the list is never added here, and a disabled task is only
			// removed.
			if (index >= 0 && !task.getDisabled()) {

				loader.activity.assignments.add(index, task);
			}
		}
		
		loader.activity.listView.setVisibility(loader.activity.assignments.isEmpty() ? View.GONE : View.VISIBLE) ;

		loader.activity.listAdapter.notifyDataSetChanged() ;
	}

}
