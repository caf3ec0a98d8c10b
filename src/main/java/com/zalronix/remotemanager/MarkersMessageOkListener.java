/*
 * OK handler for the dialog PlanMarkersDrawTask shows when some items lack coordinates. It only
 * dismisses the dialog, and the drawn markers stay on the map.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * 地图标注绘制后的信息提示对话框的"确定"按钮事件侦听类
 */
class MarkersMessageOkListener implements DialogInterface.OnClickListener
{
    /**
     * "客户与实际拜访标注绘制"类
     */
    final PlanMarkersDrawTask markersTask;

    MarkersMessageOkListener(PlanMarkersDrawTask markersTask)
    {
        this.markersTask = markersTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
