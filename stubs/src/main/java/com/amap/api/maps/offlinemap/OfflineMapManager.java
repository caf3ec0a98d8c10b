/*
 * Stand-in for the map SDK class com.amap.api.maps.offlinemap.OfflineMapManager (the
 * map/location/search SDK is not served by any registry here). The offline map packages come from
 * the SDK vendor's service, which cannot be had: the city list is empty and a download fails.
 */
package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

public final class OfflineMapManager {

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private final OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    /** The cities whose offline maps can be downloaded: none without the vendor's service. */
    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        return new ArrayList<OfflineMapCity>();
    }

    public void downloadByCityName(String cityName) throws AMapException {
        throw new AMapException("offline map service unavailable: " + cityName);
    }

    public void stop() {
    }
}
