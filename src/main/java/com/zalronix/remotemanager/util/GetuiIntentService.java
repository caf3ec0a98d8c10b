package com.zalronix.remotemanager.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

/**
 * Receives Getui pass-through messages, registered by MainApplication through
 * PushManager.registerPushIntentService. Each payload is handed on unchanged, as the message text
 * of the broadcast that PushMessageReceiver handles, so every push channel ends in one place.
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        if (payload == null) {
            return;
        }
        String text = new String(payload, Charset.forName("UTF-8"));
        Log.v("GetuiIntentService", "push payload = " + text);

        Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("message_string", text);
        context.sendBroadcast(intent);
    }
}
