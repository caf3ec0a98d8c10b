/*
 * OK handler for the dialog shown when no planned customer or visit can be placed on the map. It
 * dismisses the dialog and finishes the map activity, because nothing was drawn.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * "所有客户都还没有坐标，无法显示在地图上"对话框的事件响应侦听类
 */
class NoCoordinatesDialogOkListener implements DialogInterface.OnClickListener
{
    /**
     * 计划拜访的客户全部尚无坐标的时候弹出提示信息对话框的任务类
     */
    final NoCoordinatesDialogTask showDialogTask;

    NoCoordinatesDialogOkListener(NoCoordinatesDialogTask showDialogTask)
    {
        this.showDialogTask = showDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        showDialogTask.loadTask.activity.finish();
    }
}
