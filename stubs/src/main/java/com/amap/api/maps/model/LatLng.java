/*
 * Stand-in for the map SDK class com.amap.api.maps.model.LatLng (the map/location/search SDK is
 * not served by any registry here). A plain immutable coordinate pair, as the callers use it.
 */
package com.amap.api.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
