/*
 * Loads one task assignment for the feedback screen on a background thread. When fetchFromServer
 * is set, it first requests the record by taskId and imports each returned record into the local
 * database. Unless the server answers INVALID_ID, it then reads the assignment and its enabled
 * photos from the local database. If the activity's loadThread has been cleared meanwhile, the
 * result is dropped, and a missing record brings up the data-error dialog. Otherwise, the first
 * time the assignee opens a TO_EXECUTE task it is moved to EXECUTING with a read time, and the
 * details are posted to TaskDetailUpdater.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TaskAssignmentLoader2 implements Runnable {

	final TaskAssignmentFeedbackActivity activity;

	TaskAssignmentLoader2(TaskAssignmentFeedbackActivity context) {
		activity = context;
	}

	@Override
	public void run() {
		List<PhotoTable> photos = new ArrayList<PhotoTable>();
		try {
			if (activity.fetchFromServer) {
				HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
						.scheme("https")
						.host("server.example")
						.port(443)
						.addPathSegment("TaskAssignment").addPathSegment("get");
				// The token and id travel in the query string of a plain GET request.
				urlBuilder.addQueryParameter("access", AccountManager
						.getInstance().getToken());
				urlBuilder
						.addQueryParameter("id", String.valueOf(activity.taskId));

				Request request = new Request.Builder().url(urlBuilder.build())
						.build();

				try {
					Response response = MainApplication.getHttpClient()
							.newCall(request).execute();
					if (response.isSuccessful()) {
						String responseString = response.body().string();
						Log.v(activity.logTag, "response=" + responseString);
						JSONObject rcdJson = new JSONObject(responseString);
						int responseCode = rcdJson.getInt("responseCode");
						// Every record in rcdLst is imported into the local database; a missing
						// array imports nothing.
						if (responseCode == ResponseCode.OK) {
							JSONArray array = rcdJson.optJSONArray("rcdLst");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject taskJson = array.getJSONObject(i);
									JsonRecordImporter.parseTaskAssignment(taskJson, activity.getDatabaseHelper());
								}
							}
						} else if (ResponseCode.INVALID_ID == responseCode) {
							// INVALID_ID ends the whole load with the error dialog, with no local
							// lookup; other non-OK codes fall through to whatever local copy
							// exists.
							activity.runOnUiThread(new NetworkErrorDialogTask(this));
							return;
						}
					} else {
						response.body().close();
					}
				} catch (Exception e) {
					// A fetch failure is logged and loading continues from the local database.
					LoggerManager.getInstance().getErrorLogger()
							.logException(e);
					LoggerManager
							.getInstance()
							.getErrorLogger()
							.logMessage(
									activity.logTag
											+ " submit task assignor read time fail, err="
											+ e.toString());
				}
			}

			// ORMLite's queryForId returns null when no row matches; the getId call below then
			// throws, and the outer catch clears the record.
			activity.assignmentTable = activity.getDatabaseHelper()
					.getTableDao(TaskAssignmentTable.class)
					.queryForId(activity.taskId);

			QueryBuilder<PhotoBelongTable, Long> idQb = activity
					.getDatabaseHelper().getTableDao(PhotoBelongTable.class)
					.queryBuilder().selectColumns("photo");
			Where<PhotoBelongTable, Long> idWhere = idQb.where();
			idWhere.eq("disabled", false);
			idWhere.and();
			idWhere.eq("ownerType", PhotoOwnerTypeEnum.TASK_ASSIGNMENT);
			idWhere.and();
			idWhere.eq("ownerId", activity.assignmentTable.getId());

			QueryBuilder<PhotoTable, Long> photoQb = activity
					.getDatabaseHelper().getTableDao(PhotoTable.class)
					.queryBuilder();
			// Unlike FeedbackSubmitter's query, this one keeps committed and lost photos too; it
			// only requires them to be enabled.
			Where<PhotoTable, Long> where = photoQb.where();
			where.eq("disabled", false);
			where.and();
			where.in("id", idQb);
			List<PhotoTable> result = photoQb.query();
			if (result != null && !result.isEmpty()) {
				photos.addAll(result);
			}
		} catch (Exception e) {
			// Any failure clears assignmentTable, which selects the data-error dialog below.
			activity.assignmentTable = null;
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger()
					.logMessage(activity.logTag + " load task assignment fail, err=" + e.toString());
		}

		// A null loadThread is treated as cancellation: the loaded record is discarded and no UI
		// runnable is posted.
		if (activity.loadThread == null) {
			activity.assignmentTable = null;
		} else if (activity.assignmentTable == null) {
			activity.runOnUiThread(new DataErrorDialogTask2(this));
		} else {
			UserTable currentUser = activity.getCurrentUser();
			// The record is only changed when the current user is the assignee, no read time is
			// stored yet (zero or less), and the state is TO_EXECUTE.
			if (activity.assignmentTable.getAssignee().getId() == currentUser
					.getId()
					&& activity.assignmentTable.getAssigneeReadTime() <= 0
					&& TaskAssignmentStateEnum.TO_EXECUTE == activity.assignmentTable
							.getState()) {
				activity.assignmentTable.setOperationType(OperationTypeEnum.EXECUTE);
				activity.assignmentTable
						.setState(TaskAssignmentStateEnum.EXECUTING);
				// The read time is epoch milliseconds; getTimeInMillis does not depend on the
				// calendar's time zone.
				activity.assignmentTable
						.setAssigneeReadTime(Calendar
								.getInstance(
										ConfigurationConstants.DEFAULT_TIME_ZONE)
								.getTimeInMillis());
				try {
					activity.getDatabaseHelper()
							.getDao(TaskAssignmentTable.class)
							.update(activity.assignmentTable);
					// The reporter is started only after the local save succeeds. If the update
					// throws, no report is sent, but the changed in-memory record is still shown.
					new Thread(new AssigneeReadReporter(this)).start();
				} catch (Exception e) {
					LoggerManager.getInstance().getErrorLogger()
							.logException(e);
					LoggerManager
							.getInstance()
							.getErrorLogger()
							.logMessage(
									activity.logTag
											+ " set task state to EXECUTE fail, err="
											+ e.toString());
				}
			}
			// Posted whether or not the first-read update succeeded; photos may be empty.
			activity.runOnUiThread(new TaskDetailUpdater(this, photos));
		}
	}

}
