/*
 * Handles the asynchronous result of posting a new comment. Every HTTP response first queues a
 * UI-thread task that dismisses the waiting dialog. On an OK code, the comment returned by the
 * server is stored locally and placed at the top of the activity's list, the input is cleared, and
 * the list is refreshed. An emoji rejection or any other failure shows a toast, and an
 * expired-token code queues a logout task that carries the server's reset flag.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

class CommentSendCallback implements com.squareup.okhttp.Callback {

	final CommentSendClickListener sender;

	CommentSendCallback(CommentSendClickListener sender){
		this.sender = sender;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		// A transport failure with no response dismisses the dialog and shows a network-busy
		// toast, both on the UI thread.
		this.sender.activity.runOnUiThread(new CommentSendFailureTask(this));
	}

	@Override
	public void onResponse(Response response) throws IOException {
		// Dismissal is queued before the body is read, so the dialog closes whatever the outcome.
		this.sender.activity.runOnUiThread(new CommentSendDismissTask(this));
		if (response.isSuccessful()) {
			String responseString = response.body().string();
			try {
				JSONObject obj = new JSONObject(responseString);
				int rescode = obj.getInt("responseCode");
				if (rescode == ResponseCode.OK) {
					this.sender.activity
					.showToast("发送成功");
					// The stored comment is parsed from the response data rather than taken from
					// the request.
					JSONObject data = obj.getJSONObject("data");
					CommentTable comment = TableJsonMapper
							.parseComment(data, null);
					Dao<CommentTable,Long> cd = this.sender.activity.getDatabaseHelper().getDao(CommentTable.class);
					cd.createOrUpdate(comment);
					// Index 0 puts the new comment at the head of the list.
					this.sender.activity.comments.add(0, comment);
					this.sender.activity.runOnUiThread(new CommentInputClearTask(this));
					this.sender.activity.refreshComments();
				} else if (rescode == ResponseCode.COMMENT_CONTAINS_EMOJI) {
					this.sender.activity
					.showToast("评论中有表情符号, 请删除后重试");
				} else if(ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == rescode){
					// ndRstOffDb defaults to false when it is absent and is passed on to logout.
					boolean ndRstOffDb = obj.optBoolean("ndRstOffDb", false);
					this.sender.activity.runOnUiThread(new CommentSendRetryTask(this, ndRstOffDb));
				} else {
					this.sender.activity
					.showToast("出错了, 无法发送评论");
					LoggerManager.getInstance().getErrorLogger().error("failed send comment, rescode:" + rescode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			this.sender.activity
			.showToast("出错了, 无法发送评论");
			LoggerManager.getInstance().getErrorLogger().error("failed send comment, httpcode:" + response.code());
		}
	}

}
