/*
 * Receives results from the LocationHelper that LocateClickListener started. A fix is written into
 * the activity's report, locating is cancelled, and the view update is posted to the UI thread.
 * onFinish posts the failure dialog instead.
 */
package com.zalronix.remotemanager;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.util.LocationCallback;

class LocateResultListener implements LocationCallback {
    final LocateClickListener locateClick;

    LocateResultListener(LocateClickListener locateClick) {
        this.locateClick = locateClick;
    }

    @Override
    public void onFinish() {
        // Reaching onFinish is treated as failure.
        locateClick.activity.runOnUiThread(new LocateFailedRunnable(this));
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onLocation(AMapLocation location) {
        locateClick.activity.report.setLatitude(location.getLatitude());
        locateClick.activity.report.setLongitude(location.getLongitude());
        // Cancelling through activity.submitter stops the helper created in LocateClickListener
        // once a fix has been stored.
        locateClick.activity.submitter.cancelLocation();
        locateClick.activity.report.setAddress(location.getAddress());
        // The report fields are set on the calling thread; only the view change is posted to the
        // UI thread.
        locateClick.activity.runOnUiThread(new AddressUpdateRunnable(this));
    }
}
