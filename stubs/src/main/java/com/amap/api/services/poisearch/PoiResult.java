/*
 * Stand-in for the search SDK class com.amap.api.services.poisearch.PoiResult (the
 * map/location/search SDK is not served by any registry here).
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final int pageCount;
    private final ArrayList<PoiItem> pois;

    PoiResult(int pageCount, ArrayList<PoiItem> pois) {
        this.pageCount = pageCount;
        this.pois = pois;
    }

    public int getPageCount() {
        return pageCount;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    @Override
    public String toString() {
        return "PoiResult[pageCount=" + pageCount + ", pois=" + pois + "]";
    }
}
