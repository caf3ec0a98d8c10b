/*
 * Posted to the UI thread by PlanLoadTask when neither planned customers nor visits have usable
 * coordinates. It closes the loading dialog if it is showing, then shows the notice whose OK
 * button, through NoCoordinatesDialogOkListener, closes the map activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * 计划拜访的客户全部尚无坐标的时候弹出提示信息对话框的任务类
 */
class NoCoordinatesDialogTask implements Runnable
{
    /**
     * 拜访计划地图加载任务
     */
    final PlanLoadTask loadTask;

    NoCoordinatesDialogTask(PlanLoadTask loadTask)
    {
        this.loadTask = loadTask;
    }

    @Override
    public void run()
    {
        if (loadTask.activity.loadingDialog != null && loadTask.activity.loadingDialog.isShowing())
        {
            loadTask.activity.loadingDialog.dismiss();
            loadTask.activity.loadingDialog = null;
        }

        new DialogBuilder(loadTask.activity.getContext()).setMessage("所有客户都还没有坐标，无法显示在地图上").setPositiveButton("确定", new NoCoordinatesDialogOkListener(this)).show();
    }
}
