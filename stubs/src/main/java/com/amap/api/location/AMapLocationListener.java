/*
 * Stand-in for the location SDK interface com.amap.api.location.AMapLocationListener (the
 * map/location/search SDK is not served by any registry here).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
