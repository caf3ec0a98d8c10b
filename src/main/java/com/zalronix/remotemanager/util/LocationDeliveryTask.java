/*
 * Runnable that passes the owner's lastLocation to its callback, reading both when it runs rather
 * than when it was queued.
 */
package com.zalronix.remotemanager.util;

class LocationDeliveryTask implements Runnable {

    final LocationChangeListener locationListener;

    LocationDeliveryTask(LocationChangeListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void run() {
        locationListener.owner.callback.onLocation(locationListener.owner.lastLocation);
    }

}
