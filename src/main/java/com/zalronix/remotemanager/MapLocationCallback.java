/*
 * Location callback for the customer map screen. A fix cancels the helper passed in at
 * construction, copies the coordinates into the activity's selected position and schedules
 * MapLocationUpdater on the UI thread. Completion schedules an error dialog task instead.
 */
package com.zalronix.remotemanager;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.util.LocationCallback;
import com.zalronix.remotemanager.util.LocationHelper;

class MapLocationCallback implements LocationCallback {
    final CustomerMapViewActivity activity;
    final LocationHelper locator;

    MapLocationCallback(CustomerMapViewActivity activity, LocationHelper locationHelper) {
        this.activity = activity;
        this.locator = locationHelper;
    }

    @Override
    public void onTick(long second) {}

    @Override
    public void onFinish() {
        activity.runOnUiThread(new LocationErrorDialogTask(MapLocationCallback.this));
    }

    @Override
    public void onLocation(AMapLocation location) {
        locator.cancelLocation();
        activity.selectedLatitude = location.getLatitude();
        activity.selectedLongitude = location.getLongitude();
        // Map and view changes are posted to the UI thread rather than made from this callback.
        activity.runOnUiThread(new MapLocationUpdater(MapLocationCallback.this));
    }
}
