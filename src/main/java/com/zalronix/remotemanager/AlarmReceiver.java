/*
 * Receives a broadcast and only writes an info log entry each time; it reads nothing from the
 * context or intent.
 */
package com.zalronix.remotemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AlarmReceiver", "AlarmReceiver receive event.");

    }
}
