/*
 * Holds one planned customer for the map: its plan row, its numbered icon and its AMap marker.
 * PlanLoadTask fills the row and the icon, which stays null without usable coordinates, and
 * PlanMarkersDrawTask sets the marker.
 */
package com.zalronix.remotemanager;

import android.graphics.Bitmap;

import com.amap.api.maps.model.Marker;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;

/**
 * 拜访计划内的客户地图标注项
 */
final class PlanCustomerItem
{
    /**
     * 地图界面Activity
     */
    final VisitPlanMapViewActivity activity;

    /**
     * 计划内客户数据
     */
    VisitPlanCustomerTable customerPlan;
    /**
     * 标注覆盖物
     */
    public Marker marker;
    /**
     * 图标
     */
    public Bitmap icon;

    PlanCustomerItem(VisitPlanMapViewActivity activity)
    {
        this.activity = activity;
    }
}
