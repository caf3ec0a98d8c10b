/*
 * Stand-in for the push SDK class com.tencent.android.tpush.XGPushConfig (the push SDK is not
 * served by any registry here). Nothing to configure without the push service.
 */
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean debug) {
    }
}
