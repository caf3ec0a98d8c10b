/*
 * Stand-in for the search SDK class com.amap.api.services.poisearch.PoiSearch (the
 * map/location/search SDK is not served by any registry here). The POI data lives in the SDK
 * vendor's service, which cannot be had: every search answers an empty result (no pages, no
 * points), never made-up places.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    /** What to search for: keyword, category, city, and the page wanted. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle to search in: centre and radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Runs the search on the calling thread: an empty result without the vendor's service. */
    public PoiResult searchPOI() throws AMapException {
        return new PoiResult(0, new ArrayList<PoiItem>());
    }
}
