/*
 * Handles the OkHttp reply to an attendance query and posts UI work to the request's activity. A
 * successful HTTP reply is parsed as JSON. If responseCode is OK, an AttendanceRefreshTask
 * receives the JSON. An expired token logs out using the ndRstOffDb flag, which defaults to false,
 * and other codes trigger nothing further. Bad JSON posts a load error, a body read error posts a
 * dismiss task, and a non-successful status posts a load error. Each of these paths cancels the
 * request dialog.
 */
package com.zalronix.remotemanager;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zalronix.remotemanager.common.ResponseCode;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseCallback implements Callback{

    final AttendanceQueryRunnable request;

    ResponseCallback(AttendanceQueryRunnable request){
        this.request = request;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        this.request.dialog.cancel();
        this.request.activity.runOnUiThread(new NetworkFetchErrorRunnable(this));
    }

    @Override
    public void onResponse(Response response) {
        if(response.isSuccessful()){
            try {
                // Reading the whole body can throw IOException, which is caught below and posts a
                // dismiss task instead of a load error.
                String responseString = response.body().string();
                JSONObject json = new JSONObject(responseString);
                int responseCode = json.getInt("responseCode");
                if (responseCode == ResponseCode.OK) {
                    request.activity.runOnUiThread(new AttendanceRefreshTask(this, json));
                } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                    // logout is called directly here rather than through runOnUiThread.
                    request.activity.logout(json.optBoolean("ndRstOffDb", false));
                }
            } catch (JSONException e){
                e.printStackTrace();
                request.activity.runOnUiThread(new DataLoadErrorRunnable(this));
            } catch (IOException e){
                request.activity.runOnUiThread(new DialogDismissRunnable(this));
            }
            // Runs after the parse whether it succeeded or a JSONException or IOException was
            // caught.
            request.dialog.cancel();
        } else {
            request.dialog.cancel();
            request.activity.runOnUiThread(new DataLoadErrorRunnable(this));
        }
    }
}
