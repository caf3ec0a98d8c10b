/*
 * Stand-in for the search SDK class com.amap.api.services.core.PoiItem (the map/location/search
 * SDK is not served by any registry here). A point of interest; the stand-in search never
 * returns any, the class only holds what it is made with.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private String tel;
    private String adCode;
    private int distance = -1;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    /** The address text. */
    public String getSnippet() {
        return snippet;
    }

    public String getTel() {
        return tel;
    }

    public String getAdCode() {
        return adCode;
    }

    /** Metres from the search centre, or -1 when unknown. */
    public int getDistance() {
        return distance;
    }

    /** The name, as the callers show it. */
    @Override
    public String toString() {
        return title;
    }
}
