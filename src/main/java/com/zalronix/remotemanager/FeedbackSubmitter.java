/*
 * Validates, saves and uploads the task feedback on a background thread, then reports back on the
 * UI thread. It copies the summary text into assignmentTable and stops with a message dialog when
 * the result or summary is missing. Otherwise it marks the record EXECUTED with a FEEDBACK
 * operation pending and saves it, so the feedback stays locally even if the upload fails. It then
 * serializes the record, collects the assignment's unuploaded photos, posts the JSON, and turns
 * the response into a message for SubmitResultRunnable, where a null message means OK.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class FeedbackSubmitter implements Runnable {

	final TaskAssignmentFeedbackActivity feedbackActivity;

	FeedbackSubmitter(
			TaskAssignmentFeedbackActivity context) {
		feedbackActivity = context;
	}

	@Override
	public void run() {
		// Holds first a validation error and later the result text; it is still null after the
		// upload only when the server answered OK.
		String message = null;
		boolean resetOffline = false;
		if (feedbackActivity.summaryEdit.getText() != null) {
			feedbackActivity.assignmentTable.setExecutionSummary(feedbackActivity.summaryEdit.getText()
					.toString());
		}
		// The result is checked before the summary, so when both are missing only the
		// missing-result message is shown.
		if (feedbackActivity.assignmentTable.getExecutionResult() == null) {
			message = "\u8bf7\u9009\u62e9\u529e\u7406\u7ed3\u679c";
		} else if (feedbackActivity.assignmentTable.getExecutionSummary() == null
				|| feedbackActivity.assignmentTable.getExecutionSummary().length() == 0) {
			message = "\u8bf7\u586b\u5199\u603b\u7ed3";
			feedbackActivity.titleView.requestFocus();
		}
		// A validation failure returns before anything is written to the database.
		if (message != null) {
			feedbackActivity.runOnUiThread(new FeedbackMessageDialogTask(this, message));
			return;
		} else {
			// A failed local save is logged but does not stop the upload.
			try {
				feedbackActivity.assignmentTable
						.setState(TaskAssignmentStateEnum.EXECUTED);
				feedbackActivity.assignmentTable
						.setOperationType(OperationTypeEnum.FEEDBACK);
				feedbackActivity.getDatabaseHelper()
						.getDao(TaskAssignmentTable.class)
						.update(feedbackActivity.assignmentTable);
			} catch (Exception e) {
				LoggerManager.getInstance().getErrorLogger().logException(e);
				LoggerManager.getInstance().getErrorLogger()
						.logMessage(feedbackActivity.logTag
								+ " fail set task state to feedback, err="
								+ e.toString());
			}
		}
		String taskAssignmentJson = null;
		// If conversion fails, the upload is abandoned and the reset dialog is shown; the record
		// remains saved as EXECUTED with FEEDBACK pending.
		try {
			taskAssignmentJson = TableJsonMapper
					.taskAssignmentToJson(feedbackActivity.assignmentTable,
							feedbackActivity.getDatabaseHelper())
					.toString();
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager
					.getInstance()
					.getErrorLogger()
					.logMessage(
							feedbackActivity.logTag
									+ " fail to convert to json, err="
									+ e.toString());
			feedbackActivity.runOnUiThread(new DataErrorResetDialogTask(this));
			return;
		}
		ArrayList<PhotoTable> pendingPhotos = new ArrayList<PhotoTable>();
		try {
			// Subquery: photo ids from enabled links whose owner is this task assignment.
			QueryBuilder<PhotoBelongTable, Long> idQb = feedbackActivity
					.getDatabaseHelper().getTableDao(PhotoBelongTable.class)
					.queryBuilder().selectColumns("photo");
			Where<PhotoBelongTable, Long> idWhere = idQb.where();
			idWhere.eq("disabled", false);
			idWhere.and();
			idWhere.eq("ownerType", PhotoOwnerTypeEnum.TASK_ASSIGNMENT);
			idWhere.and();
			idWhere.eq("ownerId", feedbackActivity.assignmentTable.getId());

			QueryBuilder<PhotoTable, Long> photoQb = feedbackActivity
					.getDatabaseHelper().getTableDao(PhotoTable.class)
					.queryBuilder();
			// Keeps photos in that id set that are enabled, not yet committed and not lost. Any
			// query error silently leaves the list empty.
			Where<PhotoTable, Long> where = photoQb.where();
			where.in("id", idQb);
			where.and();
			where.eq("disabled", false);
			where.and();
			where.eq("committed", false);
			where.and();
			where.eq("lost", false);
			List<PhotoTable> photos = photoQb.query();
			if (photos != null && !photos.isEmpty()) {
				pendingPhotos.addAll(photos);
			}
		} catch (Exception e) {
		}

		HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
				.scheme("https")
				.host("server.example")
				.port(443)
				.addPathSegment("TaskAssignment").addPathSegment("feedback");
		// The whole assignment travels as one json form field beside the token.
		FormEncodingBuilder formBuilder = new FormEncodingBuilder()
				.add("access", AccountManager.getInstance().getToken())
				.add("json", taskAssignmentJson);
		Request request = new Request.Builder().url(urlBuilder.build())
				.post(formBuilder.build()).build();
		try {
			Response response = MainApplication.getHttpClient()
					.newCall(request).execute();
			if (response.isSuccessful()) {
				String responseString = response.body().string();
				Log.v(feedbackActivity.logTag, "response=" + responseString);
				JSONObject rcdJson = new JSONObject(responseString);
				int responseCode = rcdJson.getInt("responseCode");
				Dao<TaskAssignmentTable, Long> assignmentDao = feedbackActivity
						.getDatabaseHelper().getDao(TaskAssignmentTable.class);
				// OK alone clears the pending operation and keeps message null.
				if (ResponseCode.OK == responseCode) {
					feedbackActivity.assignmentTable.setOperationType(OperationTypeEnum.NONE);
					assignmentDao.update(feedbackActivity.assignmentTable);
				} else if (ResponseCode.INVALID_STATE == responseCode) {
					// INVALID_STATE also clears the pending operation, but still gives the user a
					// message.
					feedbackActivity.assignmentTable.setOperationType(OperationTypeEnum.NONE);
					assignmentDao.update(feedbackActivity.assignmentTable);
					message = "\u8be5\u4efb\u52a1\u5df2\u7ecf\u64a4\u9500\u3002\u8bf7\u901a\u8fc7 \u8bbe\u7f6e->\u540c\u6b65\u6570\u636e \u66f4\u65b0\u3002";
				} else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
					// ndRstOffDb defaults to false and is forwarded so the result runnable can
					// decide on an offline database reset.
					resetOffline = rcdJson.optBoolean("ndRstOffDb", false);
					message = "\u53e3\u4ee4\u8fc7\u671f";
				} else {
					// Any other code leaves FEEDBACK pending and produces a generic message, as do
					// a non-2xx status and an exception below.
					message = "\u672a\u77e5\u5f02\u5e38\uff0c\u8bf7\u901a\u8fc7 \u8bbe\u7f6e->\u62a5\u544a\u9519\u8bef \u63d0\u4ea4\u9519\u8bef\u62a5\u544a";
				}
			} else {
				// A non-2xx body is closed unread to release the connection.
				response.body().close();
				message = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u901a\u8fc7 \u8bbe\u7f6e->\u540c\u6b65\u6570\u636e \u63d0\u4ea4\u3002";
			}
		} catch (Exception e) {
			// Covers IO errors, an unparsable body or missing responseCode, and failing DAO
			// updates.
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger()
					.logMessage(feedbackActivity.logTag + " submit add task fail, err="
							+ e.toString());
			message = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u901a\u8fc7 \u8bbe\u7f6e->\u540c\u6b65\u6570\u636e \u63d0\u4ea4\u3002";
		}
		// Reached after every upload attempt, passing the message (null on OK), the reset flag and
		// the pending photos to the UI thread.
		feedbackActivity.runOnUiThread(new SubmitResultRunnable(
				this, message, resetOffline, pendingPhotos));
	}

}
