/*
 * Reads one task assignment by id from the local database and posts AddLoadedTaskRunnable with the
 * result.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;

class LoadTaskByIdRunnable implements Runnable {

	final TaskAssignmentListActivity activity ;
	
	final long taskId ;
	
	LoadTaskByIdRunnable(TaskAssignmentListActivity activity, long taskId) {
		
		this.activity = activity ;
		
		this.taskId = taskId ;
	}
	
	@Override
	public void run() {

		TaskAssignmentTable taskAssignmentTable = null ;
		
		// A failed query leaves the task null, and AddLoadedTaskRunnable then only updates the
		// list's visibility.
		try {
			
			taskAssignmentTable = activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class).queryForId(taskId) ;
		}
		catch (Exception exception) {
			
		}
		
		// Nothing is posted when loadThread is null.
		if (null != activity.loadThread) {

			activity.runOnUiThread(new AddLoadedTaskRunnable(this, taskAssignmentTable)) ;
		}
	}

}
