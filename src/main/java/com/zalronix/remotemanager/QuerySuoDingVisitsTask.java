/*
 * Runs on a background thread to fetch one user's locked-customer visit records for the activity's
 * start and end timestamps. It posts a form with the access token to the
 * Visitation/querySuoDingVisits4User path. The result is left in parent.item.remark: the rcdLst
 * array as JSON text, an empty string for an empty array, or unchanged on any failure. It then
 * posts QueryResultTask to the UI thread, unless QueryCancelListener3 has cleared
 * activity.loadingThread.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class QuerySuoDingVisitsTask  implements Runnable {
	final QueryConfirmListener parent;

	QuerySuoDingVisitsTask(QueryConfirmListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		HttpUrl.Builder builder = new HttpUrl.Builder().scheme("https")
			.host("api.example").port(443);
    	builder = builder.addPathSegment("Visitation")
			.addPathSegment("querySuoDingVisits4User");
    	FormEncodingBuilder bodyParams = new FormEncodingBuilder();
    	// The ids and timestamps are sent as decimal strings; for example, userId 42 becomes "42".
    	bodyParams.add("access", AccountManager.getInstance().getToken())
    		.add("userId", String.valueOf(parent.item.id))
    		.add("startTimestamp", String.valueOf(parent.activity.startTime))
    		.add("endTimestamp", String.valueOf(parent.activity.endTime));
    	Request request = new Request.Builder().url(builder.build())
    			.post(bodyParams.build()).build();
    	// Declared outside the try so that the catch block can log the raw body when JSON parsing
    	// fails.
    	String response = null;
    	try {
    		Response serverResponse = MainApplication.getHttpClient().newCall(request).execute();
    		if (serverResponse.isSuccessful()) {
    			response = serverResponse.body().string();
    			JSONObject responseJson = new JSONObject(response);
    			// getInt throws if responseCode is missing, which lands in the catch block. A
    			// present but non-OK code leaves remark untouched and logs nothing.
    			if (responseJson.getInt("responseCode") == ResponseCode.OK) {
    				JSONArray jsonArray = responseJson.optJSONArray("rcdLst");
    				if (jsonArray.length() > 0) {
    					parent.item.remark = jsonArray.toString();
    				} else {
    					parent.item.remark = "";
    				}
    			}
			} else {
				// The body is closed on this path because it is never read here. On the success
				// path, string() reads the body and releases it.
				serverResponse.body().close();
				LoggerManager.getInstance().getErrorLogger().log(
					parent.activity.logTag + " get statistic fail, http code:" +
					serverResponse.code());
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(
				parent.activity.logTag + " get statistic fail, params=" +
				bodyParams + ", response=" + response + ", err=" + e.toString());
		}
    	// The check comes after the network call because cancellation can happen while the call
    	// runs. With the field null, the result is dropped and no dialog or screen appears.
    	if (parent.activity.loadingThread == null) {
    		return;
    	}
    	parent.activity.runOnUiThread(new QueryResultTask(this));
	}

}
