/*
 * Stand-in for the push SDK class cn.jpush.android.api.JPushInterface (the push SDK is not served
 * by any registry here). The push service cannot be had: registration does nothing remote and
 * records nothing. Pushes reach the app as the broadcast util.PushMessageReceiver handles.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
