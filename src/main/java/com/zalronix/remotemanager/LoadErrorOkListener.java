/*
 * OK handler for the data-error dialog shown by LoadErrorDialogTask. It dismisses the dialog and
 * finishes the map activity whose PlanLoadTask failed, leaving the screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * 加载数据错误提示对话框的事件响应侦听类
 */
class LoadErrorOkListener implements DialogInterface.OnClickListener
{
    /**
     * 加载数据过程中出现错误，弹出提示对话框的任务类
     */
    final LoadErrorDialogTask errorTask;

    LoadErrorOkListener(LoadErrorDialogTask errorTask)
    {
        this.errorTask = errorTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        errorTask.loadTask.activity.finish();
    }
}
