/*
 * Receives location callbacks for the customer-list locate flow. Tick events are ignored. A fix is
 * stored on the activity, further updates are cancelled and the visiting list opens on the UI
 * thread. Completion runs the result check instead.
 */
package com.zalronix.remotemanager;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.util.LocationCallback;

class LocationResultHandler implements LocationCallback {
    final CustomerLocatingStarter owner;

    LocationResultHandler(CustomerLocatingStarter owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(long param) {}

    @Override
    public void onFinish() {
        owner.activity.runOnUiThread(new LocateResultOpener(LocationResultHandler.this));
    }

    @Override
    public void onLocation(AMapLocation locationParam) {
        owner.activity.location = locationParam;
        owner.activity.locationHelper.cancelLocation();
        owner.activity.runOnUiThread(new VisitingListOpener(LocationResultHandler.this));
    }
}
