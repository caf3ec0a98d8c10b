/*
 * Stand-in for the location SDK class com.amap.api.location.AMapLocation (the map/location/search
 * SDK is not served by any registry here). Like the real one it is an android.location.Location
 * with an address and an error code (0 = a valid fix).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String address = "";
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        if (location instanceof AMapLocation) {
            AMapLocation other = (AMapLocation) location;
            this.address = other.address;
            this.errorCode = other.errorCode;
            this.errorInfo = other.errorInfo;
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public String toString() {
        return "AMapLocation[" + getProvider() + " " + getLatitude() + "," + getLongitude()
                + " acc=" + getAccuracy() + " time=" + getTime() + " address=" + address
                + " errorCode=" + errorCode + " errorInfo=" + errorInfo + "]";
    }
}
