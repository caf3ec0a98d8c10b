/*
 * Stand-in for the search SDK class com.amap.api.services.core.AMapException (the
 * map/location/search SDK is not served by any registry here).
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
