package com.zalronix.remotemanager;

import android.view.View;

/**
 * 隐藏某一图层(拜访计划/实际拜访)的事件响应侦听类
 */
class ToggleOverlayOffClickListener implements View.OnClickListener
{
    /**
     * 地图界面Activity
     */
    final VisitPlanMapViewActivity activity;

    ToggleOverlayOffClickListener(VisitPlanMapViewActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Passes false to setPlanVisible; the draw task passes true when the map is first set up.
     */
    @Override
    public void onClick(View view)
    {
        activity.setPlanVisible(false);
    }
}
