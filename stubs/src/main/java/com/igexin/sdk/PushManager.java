/*
 * Stand-in for the push SDK class com.igexin.sdk.PushManager (the push SDK is not served by any
 * registry here). The push service cannot be had: initialising and alias binding do nothing
 * remote and record nothing. Pushes reach the app as the broadcast util.PushMessageReceiver
 * handles.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> intentServiceClass) {
    }

    /** Asks the push service to bind the alias: false, as there is no service to ask. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }
}
