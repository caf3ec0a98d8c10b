/*
 * Stand-in for the map SDK class com.amap.api.maps.UiSettings (the map/location/search SDK is not
 * served by any registry here). Holds the settings it is given.
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }
}
