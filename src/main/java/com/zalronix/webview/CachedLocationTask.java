/*
 * Answers a getLocation request on the UI thread with the last location stored on the activity; it
 * is posted when location updates finish.
 */
package com.zalronix.webview;

import com.zalronix.remotemanager.util.LocationHelper;

import org.json.JSONException;

class CachedLocationTask implements Runnable {
    final LocationResultListener outer;

    CachedLocationTask(LocationResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // With no stored location, or a JSON failure, the page gets no answer.
        if (outer.callback != null && outer.handler.activity.location != null) {
            try {
                outer.callback.onResponse(LocationHelper.toJson(outer.handler.activity.location).toString());
            } catch (JSONException e) {
            }
        }
    }
}
