/*
 * OkHttp callback for AttendanceQueryTask's request. It cancels the task's dialog and hands
 * results or errors to the activity through runOnUiThread, because OkHttp calls these methods off
 * the UI thread.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zalronix.remotemanager.common.ResponseCode;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器请求回调，对服务器请求的响应进行处理。
 * 
 *
 */
class OrderRequestCallback implements Callback {

	@Override
	public void onFailure(Request request, IOException ex) {
		task.dialog.cancel();
		task.activity.runOnUiThread(new ShowNetworkErrorRunnable(this));
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccessful()) {
			try {
				String strResp = response.body().string();
				JSONObject rc = new JSONObject(strResp);
				
				int errCode = rc.getInt("responseCode");
				// Only responseCode OK posts the parsed JSON. An expired token logs out and passes
				// ndRstOffDb, which is false when absent. Any other code only closes the dialog.
				if (ResponseCode.OK == errCode) {
					task.activity.runOnUiThread(new JsonLogRunnable(this, rc));
				} else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == errCode) {
					task.activity.logout(rc.optBoolean("ndRstOffDb", false));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				task.activity.runOnUiThread(new ActivityRefreshTask(this));
			}
			task.dialog.cancel();
		} else {
			Log.v(AttendanceStatisticActivity.TAG, "msg: " + response.message());
			// The body is closed even though it was never read, so the connection is released.
			try {
				response.body().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			task.dialog.cancel();
			task.activity.runOnUiThread(new NetworkErrorDialogRunnable(this));
		}
	}
	
	final AttendanceQueryTask task;

	OrderRequestCallback(AttendanceQueryTask ctx) {
		task = ctx;
	}

}
