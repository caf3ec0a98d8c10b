/*
 * Receives the asynchronous reply to the password reset request sent by ResetPasswordTask. OkHttp
 * invokes it off the UI thread, so the outcomes are posted with runOnUiThread. A transport failure
 * goes to ResetPasswordFailureTask, a parsed responseCode to ResetPasswordResultTask, and
 * unparseable JSON to ResetPasswordErrorTask. A non-2xx status shows a network-unavailable dialog.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback implements Callback {
    final ResetPasswordTask owner;

    ResetPasswordCallback(ResetPasswordTask parent) {
        this.owner = parent;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        LoggerManager.getInstance().getErrorLogger().logException(e);
        owner.activity.runOnUiThread(new ResetPasswordFailureTask(this, e));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (response.isSuccessful()) {
            final String json = response.body().string();
            Log.v(owner.activity.logTag, "got response " + json);
            // The progress dialog is closed here only when the status is successful; the other
            // paths leave resetDialog as it is.
            if (owner.activity.resetDialog != null && owner.activity.resetDialog.isShowing()) {
                owner.activity.resetDialog.dismiss();
                owner.activity.resetDialog = null;
            }
            try {
                JSONObject jObject = new JSONObject(json);
                // A body without responseCode also throws JSONException and is handled like
                // malformed JSON.
                final int rc = jObject.getInt("responseCode");
                owner.activity.runOnUiThread(new ResetPasswordResultTask(this, rc));
            } catch (JSONException e) {
                Log.e(owner.activity.logTag, "json=" + json);
                Log.e(owner.activity.logTag, "parse json fail " + e.toString());
                LoggerManager.getInstance().getErrorLogger().logException(e);
                // The exception text itself becomes the message passed to showResetFailure.
                final String message = e.toString();
                owner.activity.runOnUiThread(new ResetPasswordErrorTask(this, message));
            }
        } else {
            // A non-2xx status shows a fixed network message without reading the body, and its
            // button only dismisses the dialog.
            owner.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogBuilder builder = new DialogBuilder(owner.activity.getContext());
                    builder.setMessage("网络暂时不可用, 请稍后再试").setPositiveButton("确定", new DismissNetworkDialogListener(ResetPasswordCallback.this)).setCancelable(false).show();
                }
            });
        }
    }
}
