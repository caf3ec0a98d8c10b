/*
 * Builds a form POST to the server's message/add endpoint carrying the stored access token and the
 * message JSON. It then stores the call on the activity and enqueues it, with MessageSendCallback
 * handling the outcome on OkHttp's thread.
 */
package com.zalronix.remotemanager;

import android.app.Dialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

class MessageSendTask implements Runnable {

    final MessageNewActivity activity;
    final String json;
    final Dialog dialog;

    MessageSendTask(MessageNewActivity activity, String json, Dialog dialog) {
        this.activity = activity;
        this.json = json;
        this.dialog = dialog;
    }

    @Override
    public void run() {

        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host("api.server.example")
                .port(443)
                .addPathSegment("message")
                .addPathSegment("add");

        FormEncodingBuilder params = new FormEncodingBuilder()
                .add("access", MainApplication.getPrefs().getString("token", null))
                .add("json", json);

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(params.build())
                .build();
        // The call is saved on the activity before it is enqueued, so MessageCancelListener can
        // cancel it when the dialog is cancelled.
        activity.sendCall = MainApplication.getHttpClient().newCall(request);
        activity.sendCall.enqueue(new MessageSendCallback(this));
    }
}
