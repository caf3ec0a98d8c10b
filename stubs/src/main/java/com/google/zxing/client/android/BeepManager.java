/*
 * Stand-in for the barcode-scanner app class com.google.zxing.client.android.BeepManager (the
 * scanner app classes are not served by any registry here). Reads the scanner's vibrate setting
 * and vibrates after a scan when it is on; the scanner app's beep sound file is not part of this
 * app, so no sound is played.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

public final class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    public synchronized void updatePrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        vibrate = prefs.getBoolean("preferences_vibrate", false);
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }
}
