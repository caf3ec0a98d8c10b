/*
 * Holds one recorded visit for the map: the visit row, the position PlanLoadTask chose (the
 * check-in/check-out point, or the customer's coordinates when that is missing), the numbered icon
 * and the AMap marker set by PlanMarkersDrawTask.
 */
package com.zalronix.remotemanager;

import android.graphics.Bitmap;

import com.amap.api.maps.model.Marker;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;

/**
 * 实际拜访地图标注项
 */
final class PlanVisitationItem
{
    /**
     * 地图界面Activity
     */
    final VisitPlanMapViewActivity activity;

    /**
     * 拜访数据
     */
    VisitationTable visitation;
    /**
     * 标注覆盖物
     */
    public Marker marker;
    /**
     * 拜访签到/签退坐标纬度
     */
    public double latitude;
    /**
     * 拜访签到/签退坐标经度
     */
    public double longitude;
    /**
     * 图标
     */
    public Bitmap icon;

    PlanVisitationItem(VisitPlanMapViewActivity activity)
    {
        this.activity = activity;
    }
}
