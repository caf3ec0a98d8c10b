/*
 * Stand-in for the push SDK class com.tencent.android.tpush.XGPushManager (the push SDK is not
 * served by any registry here). The push service cannot be had: registration does nothing remote
 * and records nothing. Pushes reach the app as the broadcast util.PushMessageReceiver handles.
 */
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context) {
    }
}
