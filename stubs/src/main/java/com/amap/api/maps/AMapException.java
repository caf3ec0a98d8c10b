/*
 * Stand-in for the map SDK class com.amap.api.maps.AMapException (the map/location/search SDK is
 * not served by any registry here).
 */
package com.amap.api.maps;

public class AMapException extends Exception {

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
