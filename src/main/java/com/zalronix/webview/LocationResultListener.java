/*
 * Receives location updates for one getLocation request and answers the page on the UI thread. The
 * answer is the first fix that is accurate enough or, on finish, the last stored location.
 */
package com.zalronix.webview;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.util.LocationCallback;
import com.zalronix.remotemanager.util.LocationHelper;

class LocationResultListener implements LocationCallback {
    final LocationHandler handler;
    final LocationHelper locationClient;
    final ResponseCallback callback;

    LocationResultListener(LocationHandler handler, LocationHelper locationClient, ResponseCallback callback) {
        this.handler = handler;
        this.locationClient = locationClient;
        this.callback = callback;
    }

    @Override
    public void onTick(long fetchTime) {
    }

    @Override
    public void onLocation(AMapLocation location) {
        // Every update is stored on the activity, so CachedLocationTask can fall back to it.
        this.handler.activity.location = location;
        // Accuracy at or below maxAccuracy (3000) stops updates; for example, 2500 answers now and
        // 4000 keeps waiting.
        if (this.handler.activity.location.getAccuracy() <= this.handler.activity.maxAccuracy) {
            this.locationClient.cancelLocation();
            this.handler.activity.runOnUiThread(new LocationFixTask(this, location));
        }
    }

    @Override
    public void onFinish() {
        this.handler.activity.runOnUiThread(new CachedLocationTask(this));
    }
}
