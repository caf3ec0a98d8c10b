/*
 * Stand-in for the push SDK class com.igexin.sdk.PushService (the push SDK is not served by any
 * registry here): the service an app extends to host the SDK's push connection. Without the push
 * service there is no connection to hold; it binds nothing and stops when started.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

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
