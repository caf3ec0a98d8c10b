/*
 * Runs on a background thread to post the assignee's read time for the loaded task assignment to
 * the TaskAssignment/reportAssigneeRead endpoint. It then clears the local pending operation,
 * depending on the response code. It reads the token from AccountManager and reads the assignment
 * id and read time from the loader's activity, so the loader must have set and saved
 * assignmentTable before starting it. Network, parsing and database failures are only logged, and
 * the local record keeps its pending operation type.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

class AssigneeReadReporter implements Runnable {

	/**
	 * Loader whose activity holds the assignment record that is sent here and updated afterwards.
	 */
	final TaskAssignmentLoader2 taskLoader;

	AssigneeReadReporter(TaskAssignmentLoader2 context) {
		taskLoader = context;
	}

	@Override
	public void run() {
		HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
				.scheme("https")
				.host("server.example")
				.port(443)
				.addPathSegment("TaskAssignment")
				.addPathSegment("reportAssigneeRead");
		// The form carries the token, plus the assignment id and the read time in milliseconds,
		// both as decimal strings.
		FormEncodingBuilder formBuilder = new FormEncodingBuilder()
				.add("access", AccountManager.getInstance().getToken())
				.add("id",
						String.valueOf(taskLoader.activity.assignmentTable
								.getId()))
				.add("readTime",
						String.valueOf(taskLoader.activity.assignmentTable
								.getAssigneeReadTime()));
		Request request = new Request.Builder().url(urlBuilder.build())
				.post(formBuilder.build()).build();
		try {
			Response response = MainApplication.getHttpClient()
					.newCall(request).execute();
			if (response.isSuccessful()) {
				String responseString = response.body().string();
				JSONObject rcdJson = new JSONObject(responseString);
				int responseCode = rcdJson.getInt("responseCode");
				Dao<TaskAssignmentTable, Long> assignmentDao = taskLoader.activity
						.getDatabaseHelper().getDao(TaskAssignmentTable.class);
				// OK and INVALID_STATE both count as settled: setting the operation type to NONE
				// and saving it means the read report is no longer pending. Any code other than
				// these and INVALID_ID leaves the record untouched.
				if (ResponseCode.OK == responseCode || ResponseCode.INVALID_STATE == responseCode) {
					taskLoader.activity.assignmentTable.setOperationType(OperationTypeEnum.NONE);
					assignmentDao.update(taskLoader.activity.assignmentTable);
				} else if (ResponseCode.INVALID_ID == responseCode) {
					// For INVALID_ID the record is disabled as well as having its pending
					// operation cleared.
					taskLoader.activity.assignmentTable.setOperationType(OperationTypeEnum.NONE);
					taskLoader.activity.assignmentTable.setDisabled(true);
					assignmentDao.update(taskLoader.activity.assignmentTable);
				}
			} else {
				LoggerManager
						.getInstance()
						.getErrorLogger()
						.logMessage(
								taskLoader.activity.logTag
										+ " submit task assignee read time fail, http code:"
										+ response.code());
				// The body is closed unread on a non-2xx status so the connection is released.
				response.body().close();
			}
		} catch (Exception e) {
			// Catches IO errors, a body without an integer responseCode, and failing DAO updates
			// alike.
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager
					.getInstance()
					.getErrorLogger()
					.logMessage(
							taskLoader.activity.logTag
									+ " submit task assignee read time fail, err="
									+ e.toString());
		}
	}

}
