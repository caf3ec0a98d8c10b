/*
 * Stand-in for the push SDK class com.xiaomi.mipush.sdk.MiPushClient (the push SDK is not served
 * by any registry here). The push service cannot be had: registration does nothing remote and
 * records nothing. Pushes reach the app as the broadcast util.PushMessageReceiver handles.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }
}
