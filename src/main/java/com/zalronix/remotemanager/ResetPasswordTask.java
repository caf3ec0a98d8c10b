/*
 * Sends the password reset request. It builds a form with the account token, the text currently in
 * newPwdEdit and the device id from TelephonyManager, then posts it. The call is enqueued rather
 * than executed, so run returns at once and ResetPasswordCallback receives the result later on an
 * OkHttp thread.
 */
package com.zalronix.remotemanager;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalronix.remotemanager.util.AccountManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

class ResetPasswordTask implements Runnable {
    final PasswordResetActivity activity;

    ResetPasswordTask(PasswordResetActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https").host("enterprise.server.example").port(443).addPathSegment("resetPassword");
        // The password is read when run executes, so it is whatever the field holds at that
        // moment.
        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken()).add("password", activity.newPwdEdit.getText().toString()).add("imei", ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
        Log.v(activity.logTag, "before asyClient.get");
        MainApplication.getHttpClient().newCall(request).enqueue(new ResetPasswordCallback(this));
    }
}
