/*
 * Posted to the UI thread by PlanSaveTask after each save or delete attempt. It closes the waiting
 * dialog, rebuilds the tapped item's description from the customer's updated dates and redraws the
 * candidate list.
 */
package com.zalronix.remotemanager;

import android.widget.BaseAdapter;

/**
 * 添加/删除计划内客户的后续步骤，关闭载入对话框，更新客户条目描述并刷新列表
 */
class PlanSaveDoneTask implements Runnable
{
    /**
     * 添加/删除拜访计划内客户的任务
     */
    final PlanSaveTask saveTask;

    PlanSaveDoneTask(PlanSaveTask saveTask)
    {
        this.saveTask = saveTask;
    }

    @Override
    public void run()
    {
        if (saveTask.toggleTask.selectTask.activity.loadingDialog != null && saveTask.toggleTask.selectTask.activity.loadingDialog.isShowing())
        {
            saveTask.toggleTask.selectTask.activity.loadingDialog.dismiss();
            saveTask.toggleTask.selectTask.activity.loadingDialog = null;
        }

        // customerDates has just been changed by PlanSaveTask, so the rebuilt description shows
        // the plan date as added or removed.
        saveTask.toggleTask.callback.description = saveTask.toggleTask.selectTask.activity.formatSelectedDates(saveTask.toggleTask.customer.getId());
        ((BaseAdapter) saveTask.toggleTask.selectTask.activity.customerListMap.candidateListView.getAdapter()).notifyDataSetChanged();
    }
}
