/*
 * Stand-in for the search SDK class com.amap.api.services.geocoder.GeocodeSearch (the
 * map/location/search SDK is not served by any registry here). The callers only construct it.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {

    public GeocodeSearch(Context context) {
    }
}
