/*
 * Clears the map activity's selected customer marker when the map itself is tapped, hiding its
 * info window first if it is open.
 */
package com.zalronix.remotemanager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * 单击地图取消客户标记选择的事件响应侦听类
 */
class MapClickClearListener implements AMap.OnMapClickListener
{
    /**
     * 地图界面Activity
     */
    final VisitPlanMapViewActivity activity;

    MapClickClearListener(VisitPlanMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        if (activity.selectedMarker != null)
        {
            if (activity.selectedMarker.isInfoWindowShown())
                activity.selectedMarker.hideInfoWindow();
            // With selectedMarker reset to null, further map taps do nothing until a marker is
            // selected again.
            activity.selectedMarker = null;
        }
    }
}
