/*
 * Posted to the UI thread by PlanLoadTask when loading throws. It closes the loading dialog if it
 * is showing, then shows a data-error message whose OK button, through LoadErrorOkListener,
 * finishes the map activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * 加载数据过程中出现错误，弹出提示对话框的任务类
 */
class LoadErrorDialogTask implements Runnable
{
    /**
     * 拜访计划地图加载任务
     */
    final PlanLoadTask loadTask;

    LoadErrorDialogTask(PlanLoadTask loadTask)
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

        new DialogBuilder(loadTask.activity.getContext()).setMessage("数据异常，请重启应用或重置数据后再试").setPositiveButton("确定", new LoadErrorOkListener(this)).show();
    }
}
