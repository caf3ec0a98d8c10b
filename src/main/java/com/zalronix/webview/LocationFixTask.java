/*
 * Answers a getLocation request on the UI thread with the accurate fix LocationResultListener just
 * received, serialized through LocationHelper.toJson.
 */
package com.zalronix.webview;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.util.LocationHelper;

import org.json.JSONException;

class LocationFixTask implements Runnable {
    final LocationResultListener outer;
    final AMapLocation location;

    LocationFixTask(LocationResultListener outer, AMapLocation location) {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public void run() {
        // No answer is sent when there is no callback or the fix cannot be converted to JSON.
        if (outer.callback != null && outer.handler.activity.location != null) {
            try {
                outer.callback.onResponse(LocationHelper.toJson(location).toString());
            } catch (JSONException e) {
            }
        }
    }
}
