/*
 * Stand-in for the map SDK class com.amap.api.maps.offlinemap.OfflineMapCity (the
 * map/location/search SDK is not served by any registry here).
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {

    private final String city;

    public OfflineMapCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
