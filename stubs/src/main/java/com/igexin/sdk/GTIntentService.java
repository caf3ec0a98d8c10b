/*
 * Stand-in for the push SDK class com.igexin.sdk.GTIntentService (the push SDK is not served by
 * any registry here): the service an app extends to receive what the push SDK delivers. Only the
 * callback the app overrides is declared; nothing calls it without the push service.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    /** A pass-through (transmission) message arrived. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
