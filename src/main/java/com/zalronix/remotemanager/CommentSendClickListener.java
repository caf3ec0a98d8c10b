/*
 * When clicked, hides the soft keyboard and, if the comment box has text, shows a non-cancelable
 * waiting dialog. It then builds a comment for the current report and posts it as JSON together
 * with the access token. CommentSendCallback handles the response asynchronously and closes the
 * dialog.
 */
package com.zalronix.remotemanager;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import org.json.JSONException;

class CommentSendClickListener implements View.OnClickListener {

	final DailyReportActivity activity;

	CommentSendClickListener(DailyReportActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		View v = activity.getCurrentFocus();
		if (v != null) {
			((InputMethodManager) activity
			.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		
		// Empty input sends nothing and shows no dialog. Whitespace-only text still counts as
		// non-empty.
		if (activity.commentInput.getText().length() > 0) {
			activity.loadingDialog = new WaitingDialog(activity, "正在发送，请稍候");
			activity.loadingDialog.show();
			// Because the dialog is not cancelable, the user cannot close it while the request is
			// in flight. Only the callback's UI tasks close it.
			activity.loadingDialog.setCancelable(false);
			CommentTable comment = new CommentTable();
			// This is the same attached entity type value, 1, that CommentRefreshTask queries
			// with.
			comment.setAttachedEntityType(1);
			comment.setAttachedEntityId(activity.reportId);
			comment.setContent(activity.commentInput.getText().toString());

			HttpUrl.Builder url = new HttpUrl.Builder()
			.scheme("https")
			.host("app-server.example")
			.port(443)
			.addPathSegment("Comment")
			.addPathSegment("add");
			FormEncodingBuilder builder = null;
			try {
				builder = new FormEncodingBuilder()
				.add("access", AccountManager.getInstance().getToken())
				.add("json", TableJsonMapper.commentToJson(comment).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// builder stays null when the JSON conversion throws, and then no request is sent.
			if(builder != null){
				Request request = new Request.Builder()
				.url(url.build())
				.post(builder.build())
				.build();
				MainApplication.getHttpClient().newCall(request).enqueue(new CommentSendCallback(this));
			}
		}
	}

}
