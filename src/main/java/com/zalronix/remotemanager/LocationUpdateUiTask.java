/*
 * Posted after a location fix. On the UI thread it calls showPositionFailedDialog and discards any
 * exception that call throws.
 */
package com.zalronix.remotemanager;

class LocationUpdateUiTask implements Runnable {
    final LocationCallback callback;

    LocationUpdateUiTask(LocationCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        try {
            callback.activity.showPositionFailedDialog();
        } catch (Exception e) {
        }
    }
}
