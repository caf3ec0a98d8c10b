/*
 * Fetches the comments attached to the activity's report in the background and upserts them into
 * the local comment table as already read. onPreExecute shows a status message. doInBackground
 * reports whether any comment was newly inserted. onPostExecute clears the status and, only in
 * that case, reloads the activity's comment list. Network, JSON and database errors are printed
 * and end processing, and hasNew keeps whatever value it had reached.
 */
package com.zalronix.remotemanager;

import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentRefreshTask extends AsyncTask<Void, Void, Boolean> {
	
	final DailyReportActivity activity;
	
	CommentRefreshTask(DailyReportActivity activity){
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The query selects comments by access token, attached entity type 1 and this report's id;
		// CommentSendClickListener uses the same type value when it builds a comment.
		HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
		.scheme("https")
		.host("app-server.example")
		.port(443)
		.addPathSegment("Comment")
		.addPathSegment("query")
		.addQueryParameter("access",
				AccountManager.getInstance().getToken())
				.addQueryParameter("attachedEntityType", String.valueOf(1))
				.addQueryParameter("attachedEntityId", String.valueOf(activity.reportId));
		Request request = new Request.Builder().url(urlBuilder.build()).get()
				.build();
		boolean hasNew = false;
		try {
			Response resp = MainApplication.getHttpClient().newCall(request).execute();
			// The finally closes the response body on every path out of this block, including a
			// non-successful status or a parse error.
			try {
			Dao<CommentTable,Long> cd = activity.getDatabaseHelper().getDao(CommentTable.class);
			if (resp.isSuccessful()) {
				String respStr = resp.body()
						.string();
				JSONObject respObj = new JSONObject(respStr);
				int rescode = respObj.getInt("responseCode");
				if (rescode == ResponseCode.OK) {
					// A missing or non-array data field is treated as no comments.
					JSONArray data = respObj.optJSONArray("data");
					if (data != null) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject obj = data.getJSONObject(i);
							CommentTable comment = TableJsonMapper
									.parseComment(obj, null);
							// Fetched comments are stored as read, so CommentListRefresher makes
							// no further writes for them.
							comment.setRead(true);
							Dao.CreateOrUpdateStatus status = cd.createOrUpdate(comment);
							// Only inserts count as new; updating an existing row leaves hasNew
							// false, so the list is not reloaded.
							if(status.isCreated()){
								hasNew = true;
							}
						}
					}
				}
			}
			} finally {
				resp.body().close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return hasNew;
	}
	
	@Override
	protected void onPostExecute(Boolean hasNew) {
		super.onPostExecute(hasNew);
		activity.statusView.setText("");
		if(hasNew){
			// The list is emptied first so that loadComments starts from nothing.
			activity.comments.clear();
			activity.loadComments();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.statusView.setText("正在刷新评论...");
	}

}
