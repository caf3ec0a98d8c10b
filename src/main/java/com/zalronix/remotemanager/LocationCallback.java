/*
 * Adapts the location utility's callbacks for the adding activity. A fix stops the position timer,
 * stores the coordinates and posts a UI task. onFinish posts the failure dialog task.
 */
package com.zalronix.remotemanager;

import com.amap.api.location.AMapLocation;

class LocationCallback implements com.zalronix.remotemanager.util.LocationCallback {
    final CustomerListForAddingActivity activity;

    LocationCallback(CustomerListForAddingActivity a) {
        activity = a;
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(new LocationFailedUiTask(this));
    }

    @Override
    public void onLocation(AMapLocation location) {
        // The timer is cancelled before the coordinates are stored, which ends this positioning
        // run.
        activity.positionTimer.cancelLocation();
        activity.updateLocation(location.getLatitude(), location.getLongitude());
        activity.runOnUiThread(new LocationUpdateUiTask(this));
    }

    @Override
    public void onTick(long l) {
    }
}
