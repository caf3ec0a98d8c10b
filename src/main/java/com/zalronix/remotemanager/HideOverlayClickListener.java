/*
 * Click handler that hides the actual-visit layer by calling setExecutionVisible(false) on the map
 * activity; ShowOverlayClickListener does the same with true.
 */
package com.zalronix.remotemanager;

import android.view.View;

/**
 * 隐藏实际拜访图层的事件响应侦听类
 */
class HideOverlayClickListener implements View.OnClickListener
{
    /**
     * 地图界面Activity
     */
    final VisitPlanMapViewActivity activity;

    HideOverlayClickListener(VisitPlanMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.setExecutionVisible(false);
    }
}
