/*
 * Stand-in for the map SDK class com.amap.api.maps.model.BitmapDescriptor (the map/location/search
 * SDK is not served by any registry here). Holds the marker image it was made from.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The bitmap, or null when the descriptor was made from a resource id. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
