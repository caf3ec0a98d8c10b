/*
 * Stand-in for the map SDK class com.amap.api.maps.CameraUpdate (the map/location/search SDK is
 * not served by any registry here). Holds where the camera is asked to go: a centre and zoom, or a
 * box with padding.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
