package com.zalronix.remotemanager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * 点击客户标记显示客户信息窗口的事件响应侦听类
 */
class PlanMarkerClickListener implements AMap.OnMarkerClickListener
{
    /**
     * 地图界面Activity
     */
    final VisitPlanMapViewActivity activity;

    PlanMarkerClickListener(VisitPlanMapViewActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The tapped marker becomes the selected one and shows its info window; MapClickClearListener
     * hides it again on a tap on the empty map.
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        if (marker == null)
            return false;
        if (activity.selectedMarker != null && activity.selectedMarker != marker
                && activity.selectedMarker.isInfoWindowShown())
            activity.selectedMarker.hideInfoWindow();
        activity.selectedMarker = marker;
        marker.showInfoWindow();
        return true;
    }
}
