/*
 * Stand-in for the map SDK class com.amap.api.maps.model.Polyline (the map/location/search SDK is
 * not served by any registry here). A line the stand-in map holds; nothing is drawn.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final int color;
    private final float width;
    private boolean visible;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.visible = options.isVisible();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
