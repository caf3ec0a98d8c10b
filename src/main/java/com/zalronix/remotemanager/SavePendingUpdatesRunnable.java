/*
 * Pulls fresh task assignment records and then settles which push-notified tables still await an
 * update. On an expired-token result it posts ReloadTaskListRunnable. Otherwise it rewrites the
 * stored pending-table JSON without the task assignment entry and posts FinishLoadRunnable to
 * reload the list.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.util.JsonRecordImporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class SavePendingUpdatesRunnable implements Runnable {

	final TaskAssignmentListActivity activity ;
	
	final String json ;
	
	SavePendingUpdatesRunnable(TaskAssignmentListActivity activity, String json) {
		
		this.activity = activity ;
		
		this.json = json ;
	}
	
	@Override
	public void run() {

		final List<Class> classes = new ArrayList<>(1) ;

		classes.add(TaskAssignmentTable.class) ;

		// A negative result carries a negated error code.
		final long result = JsonRecordImporter.pollSpecifiedTables(classes) ;

		// error code 1003 requires signing in again
		if (result < 0 && ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == -result) {

			activity.runOnUiThread(new ReloadTaskListRunnable(this)) ;
		}
		else {
			try {
				final JSONObject jsonObject = new JSONObject(json) ;
				// The task assignment key is dropped only when its value is true; for example
				// {"TaskAssignmentTable":true,"X":true} is saved as {"X":true}, while that key
				// with the value false stays in the JSON.
				if (jsonObject.optBoolean(TaskAssignmentTable.class.getSimpleName(), false)) {
					jsonObject.remove(TaskAssignmentTable.class.getSimpleName()) ;
				}
				if (jsonObject.length() > 0) {
					MainApplication.getPrefs().edit().putString("pushNotifiedTables2Update", jsonObject.toString()).commit() ;
				}
				else {
					// An empty object removes the preference entirely instead of storing "{}".
					MainApplication.getPrefs().edit().remove("pushNotifiedTables2Update").commit() ;
				}
			} catch (Exception exception) {
			
			}

			// Runs even when parsing or saving threw, so the list always reloads on this branch.
			activity.runOnUiThread(new FinishLoadRunnable(this)) ;
		}

	}

}
