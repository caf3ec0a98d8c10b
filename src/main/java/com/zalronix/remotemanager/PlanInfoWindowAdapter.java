/*
 * Builds the info window that AMap shows for a customer marker, filling in the customer's name and
 * address.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * 客户信息窗口生成器
 */
class PlanInfoWindowAdapter implements AMap.InfoWindowAdapter
{
    /**
     * Inflated on first use and then reused for every marker, so each call overwrites the texts of
     * the one shared view.
     */
    private View infoWindowView;

    /**
     * 地图界面Activity
     */
    final VisitPlanMapViewActivity activity;

    PlanInfoWindowAdapter(VisitPlanMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker)
    {
        // Returns the same full view as getInfoWindow, so both hooks give identical content.
        return getInfoWindow(marker);
    }

    @Override
    public View getInfoWindow(Marker marker)
    {
        if (infoWindowView == null)
            infoWindowView = activity.getLayoutInflater().inflate(R.layout.amap_info_window_customer, null);

        // Every marker served here must carry a CustomerTable as its object, as
        // PlanMarkersDrawTask sets with setObject; any other object makes this cast throw.
        CustomerTable customer = (CustomerTable) marker.getObject();
        TextView nameView = (TextView) infoWindowView.findViewById(R.id.tvName);
        nameView.setText(customer.getName());
        TextView addressView = (TextView) infoWindowView.findViewById(R.id.tvAddress);
        addressView.setText(customer.getAddress());
        return infoWindowView;
    }
}
