/*
 * Starts a fresh location request for each getLocation call; the listener carries the page's
 * callback and the helper, so it can cancel that helper.
 */
package com.zalronix.webview;

import com.zalronix.remotemanager.util.LocationHelper;

class LocationHandler implements BridgeHandler {
    final MMAActivity activity;

    LocationHandler(MMAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
        LocationHelper helper = new LocationHelper();
        helper.startLocation(new LocationResultListener(this, helper, callback), 15000L);
    }
}
