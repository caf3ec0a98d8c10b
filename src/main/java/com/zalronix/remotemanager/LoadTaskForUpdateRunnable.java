/*
 * Reads one task assignment by id from the local database and posts UpdateLoadedTaskRunnable, so
 * the matching row in the list is replaced or dropped.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;

class LoadTaskForUpdateRunnable implements Runnable {

	final TaskAssignmentListActivity activity ;
	
	final long taskId ;
	
	LoadTaskForUpdateRunnable(TaskAssignmentListActivity activity, long taskId) {
		
		this.activity = activity ;
		
		this.taskId = taskId ;
	}
	
	@Override
	public void run() {

		TaskAssignmentTable taskAssignmentTable = null ;
		
		// A failed query leaves the task null, and UpdateLoadedTaskRunnable then leaves the list
		// contents as they are.
		try {
			
			taskAssignmentTable = activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class).queryForId(taskId) ;
		}
		catch (Exception exception) {
			
		}
		
		// The result is posted only while loadThread is non-null.
		if (null != activity.loadThread) {

			activity.runOnUiThread(new UpdateLoadedTaskRunnable(this, taskAssignmentTable)) ;
		}
	}

}
