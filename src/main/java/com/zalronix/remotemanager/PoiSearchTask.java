/*
 * Searches for POIs around a point, collects the results page by page and hands them to the adding
 * activity. A failed search is retried every 500 ms until it succeeds or 60 seconds pass. The
 * results, empty on timeout, are then shown, the progress dialog is closed and searchThread is
 * cleared.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

class PoiSearchTask implements Runnable {
    final double latitude;
    final double longitude;
    final CustomerListForAddingActivity activity;

    PoiSearchTask(CustomerListForAddingActivity a, double plat, double plng) {
        activity = a;
        latitude = plat;
        longitude = plng;
    }

    // 搜索POI
    @Override
    public void run() {
        ArrayList<PoiItem> items = new ArrayList<PoiItem>();
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(10);
        PoiSearch search = new PoiSearch(activity.getContext(), query);
        // Searches a 500-metre radius around the given point, with up to ten results per page.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 500));

        long t0 = System.currentTimeMillis();
        boolean success = false;

        // The same 60-second budget also bounds the paging loop below. If time runs out while
        // paging, the pages already read still count as a success.
        while (!success && 60000L > (System.currentTimeMillis() - t0)) {
            try {
                PoiResult result = search.searchPOI();
                Log.v(activity.logTag, "poi search result=" + result);
                if (null == result) {
                    throw new AMapException("poi search result is null");
                }
                Log.v(activity.logTag, "poi search total pages=" + result.getPageCount());

                // 获取结果列表
                int count = 0;
                // The limit of 32 is only checked between pages. With full pages of ten, count is
                // 30 after three pages, so a fourth page is still read, giving up to 40 items.
                for (int page = 1; page <= result.getPageCount() && count < 32
                        && 60000L > (System.currentTimeMillis() - t0); ++page) {
                    List<PoiItem> temp = result.getPois();

                    // A null list skips the refetch, so later iterations see the same result until
                    // the page count is passed.
                    if (null != temp) {
                        for (PoiItem p : temp) {
                            items.add(p);
                            count += 1;

                            Log.v(activity.logTag, "poi page" + page + " " + count + ": "
                                    + ", getTel=" + p.getTel() + ", getAdCode=" + p.getAdCode()
                                    + ", getTitle=" + p.getTitle()
                                    + ", getLatitude=" + p.getLatLonPoint().getLatitude()
                                    + ", getLongitude=" + p.getLatLonPoint().getLongitude()
                                    + ", toString=" + p.toString()
                                    + ", getSnippet=" + p.getSnippet()
                                    + ", getDistance=" + p.getDistance());
                        }

                        // The next result is fetched with the page number set to the loop counter,
                        // and the next iteration reads that fetch.
                        query.setPageNum(page);
                        result = search.searchPOI();
                        Log.v(activity.logTag, "poi search result=" + result);
                        if (null == result) {
                            throw new AMapException("poi search result is null");
                        }
                    }
                }

                // 搜索成功
                success = true;
            } catch (AMapException e) {
                e.printStackTrace();
                // Partial results from a failed attempt are dropped, so each retry starts with an
                // empty list.
                items.clear();
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e1) {
                }
            }
        }

        // Called even after a timeout, in which case the list is empty.
        activity.showPoiResults(items);

        if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        activity.searchThread = null;
    }
}
