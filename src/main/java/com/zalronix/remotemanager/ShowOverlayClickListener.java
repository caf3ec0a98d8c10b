/*
 * Click handler that shows the actual-visit layer by calling setExecutionVisible(true) on the map
 * activity, the opposite of HideOverlayClickListener.
 */
package com.zalronix.remotemanager;

import android.view.View;

/**
 * 显示实际拜访图层的事件响应侦听类
 */
class ShowOverlayClickListener implements View.OnClickListener
{
    /**
     * 地图界面Activity
     */
    final VisitPlanMapViewActivity activity;

    ShowOverlayClickListener(VisitPlanMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.setExecutionVisible(true);
    }
}
