/*
 * Runs on the UI thread after PlanLoadTask to put the loaded items on the AMap map. It closes the
 * loading dialog, shows the missing-coordinates message if there is one, and sets the title to the
 * plan's date. Then it adds a hidden marker for each item that has an icon, adds a polyline per
 * layer when that layer has two or more drawable points, and moves the camera to cover every added
 * point. Each map marker carries its CustomerTable as its object, which PlanInfoWindowAdapter
 * reads.
 */
package com.zalronix.remotemanager;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.Calendar;

/**
 * 将客户/实际拜访标记在地图上
 */
class PlanMarkersDrawTask implements Runnable
{
    /**
     * 拜访计划地图加载任务
     */
    final PlanLoadTask loadTask;

    /**
     * 对话框显示信息
     */
    final StringBuilder message;

    PlanMarkersDrawTask(PlanLoadTask loadTask, StringBuilder message)
    {
        this.loadTask = loadTask;
        this.message = message;
    }

    @Override
    public void run()
    {
        if (loadTask.activity.loadingDialog != null && loadTask.activity.loadingDialog.isShowing())
        {
            loadTask.activity.loadingDialog.dismiss();
            loadTask.activity.loadingDialog = null;
        }

        // A message of length 0 or 1 counts as empty, so the notice appears only when PlanLoadTask
        // counted items without coordinates.
        if (message.toString().length() > 1)
            new DialogBuilder(loadTask.activity.getContext()).setMessage(message.toString()).setPositiveButton("确定", new MarkersMessageOkListener(this)).show();

        // 更新标题中的日期为当前拜访计划日期
        Calendar calendar = Calendar.getInstance();
        // The plan's target date is used as epoch milliseconds for the calendar shown in the
        // title.
        calendar.setTimeInMillis(loadTask.activity.visitPlan.getTargetDate());
        loadTask.activity.titleView.setText(VisitPlanViewActivity.formatDate(calendar));

        // 设置地图边框
        try
        {
            // One builder collects the points of both layers, so the camera covers planned
            // customers and actual visits together.
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            // 将计划内客户标注在地图上
            PolylineOptions lineOptions = new PolylineOptions().color(0xff3bc10d).width(4).visible(false);
            if (loadTask.activity.planMarkerCount > 0)
            {
                for (PlanCustomerItem marker : loadTask.activity.planMarkers)
                    if (marker.icon != null)
                    {
                        CustomerTable customer = marker.customerPlan.getCustomer();

                        // Planned customers are placed at the customer's stored coordinates, which
                        // PlanLoadTask checked before giving an icon.
                        LatLng latLng = new LatLng(customer.getLatitude(), customer.getLongitude());
                        com.amap.api.maps.model.Marker mapMarker = loadTask.activity.map.addMarker(new MarkerOptions().position(latLng).title(customer.getName()).icon(BitmapDescriptorFactory.fromBitmap(marker.icon))
                                        .visible(false));
                        // Links the marker to its customer, which PlanInfoWindowAdapter casts back
                        // to fill in the name and address.
                        mapMarker.setObject(customer);
                        marker.marker = mapMarker;
                        boundsBuilder.include(latLng);

                        // 将客户坐标添加到路线中
                        if (loadTask.activity.planMarkerCount > 1)
                            lineOptions.add(latLng);
                    }

                // A route needs two or more points, so with a single drawable customer no polyline
                // is added and planLine is not set here.
                if (loadTask.activity.planMarkerCount > 1)
                {
                    // 绘制路线
                    loadTask.activity.planLine = loadTask.activity.map.addPolyline(lineOptions);
                }
            }

            // 将实际拜访的客户标注在地图上
            lineOptions = new PolylineOptions().color(0xffd20a0a).width(4).visible(false);
            if (loadTask.activity.executionMarkerCount > 0)
            {
                for (PlanVisitationItem marker : loadTask.activity.executionMarkers)
                    if (marker.icon != null)
                    {
                        CustomerTable customer = marker.visitation.getCustomer();
                        // Visit markers use the position PlanLoadTask chose, while the title still
                        // comes from the customer.
                        LatLng latLng = new LatLng(marker.latitude, marker.longitude);
                        com.amap.api.maps.model.Marker mapMarker = loadTask.activity.map.addMarker(new MarkerOptions().position(latLng).title(customer.getName()).icon(BitmapDescriptorFactory.fromBitmap(marker.icon))
                                        .visible(false));
                        mapMarker.setObject(customer);
                        marker.marker = mapMarker;
                        boundsBuilder.include(latLng);

                        // 将客户坐标添加到路线中
                        if (loadTask.activity.executionMarkerCount > 1)
                            lineOptions.add(latLng);
                    }

                if (loadTask.activity.executionMarkerCount > 1)
                {
                    // 绘制路线
                    loadTask.activity.executionLine = loadTask.activity.map.addPolyline(lineOptions);
                }
            }
            // 设置地图边框
            LatLngBounds bounds = boundsBuilder.build();
            // If the points span less than 0.001 degrees in latitude or longitude, the camera
            // centres on the south-west corner at zoom 16; a single point spans 0 and lands here.
            // Otherwise the view fits all points with 10 pixels of padding.
            if ((bounds.northeast.latitude - bounds.southwest.latitude) < 0.001 || (bounds.northeast.longitude - bounds.southwest.longitude) < 0.001)
                loadTask.activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.southwest, 16));
            else
                loadTask.activity.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));

            // 更新标签按钮状态
            loadTask.activity.setPlanVisible(true);
            loadTask.activity.setExecutionVisible(false);
        }
        catch (Exception e)
        {
            // Drawing errors are only logged; the loading dialog is already closed, so the screen
            // stays open with whatever was drawn.
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }
    }
}
