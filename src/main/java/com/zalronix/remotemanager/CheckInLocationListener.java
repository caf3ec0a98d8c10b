/*
 * Receives location updates for the check-in screen, keeps the latest fix on the activity, and
 * tightens warnRadius as accuracy improves until locating stops.
 */
package com.zalronix.remotemanager;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.util.LocationCallback;

class CheckInLocationListener implements LocationCallback {
    final CheckInActivity activity;
    CheckInLocationListener(CheckInActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFinish() {
        activity.runOnUiThread(new DismissDialogRunnable(this));
    }

    @Override
    public void onTick(long elapseTime) {
        // Fires only for ticks whose elapsed time is in [15000, 17000) ms; for example, 16000
        // posts the refresh runnable and 17000 does not.
        if (elapseTime >= 15000 && elapseTime < 17000) {
            activity.runOnUiThread(new DismissDialogRefreshRunnable(this));
        }
    }

    @Override
    public void onLocation(AMapLocation location) {
        if (activity.currentLocation == null) {
            activity.currentLocation = location;
            // The first fix is shown right away only if its accuracy value is below 10000.
            if (activity.currentLocation.getAccuracy() < 10000) {
                activity.showLocation();
            }
        } else {
            activity.currentLocation = location;
        }
        // A fix at least as good as warnRadius lowers it to accuracy minus 15: with warnRadius
        // 100, accuracy 80 gives 65 and locating goes on, while a later 60 gives 45, below 50, so
        // locating stops.
        if (activity.currentLocation.getAccuracy() <= activity.warnRadius) {
            activity.warnRadius = activity.currentLocation.getAccuracy() - 15;
            if (activity.warnRadius < 50) {
                activity.stopLocating();
            }
            activity.runOnUiThread(new ReloadTask(this));
        }
    }
}
