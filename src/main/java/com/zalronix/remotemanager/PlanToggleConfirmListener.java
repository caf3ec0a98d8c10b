/*
 * Handles the OK button of the add/remove confirmation. It dismisses that dialog, shows a waiting
 * dialog on the selection activity and starts PlanSaveTask on a new thread, kept in the activity's
 * loadThread. The saving thread later closes the waiting dialog through PlanSaveDoneTask.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.WaitingDialog;

/**
 * 切换是否在拜访计划中的对话框事件侦听类。用于确认后保存数据
 */
class PlanToggleConfirmListener implements DialogInterface.OnClickListener
{
    /**
     * 客户列表选择事件响应侦听类
     */
    final VisitPlanCustomerSelectListener selectTask;
    /**
     * 要添加/删除的客户
     */
    final CustomerTable customer;
    /**
     * 是否原先就已经在拜访计划中，如果是则要删除对应关系，否则要添加对应关系
     */
    final boolean booked;
    /**
     * 客户显示条目项实例
     */
    final MapMarkerItem callback;

    PlanToggleConfirmListener(VisitPlanCustomerSelectListener selectTask, CustomerTable customer, boolean booked, MapMarkerItem callback)
    {
        this.selectTask = selectTask;
        this.customer = customer;
        this.booked = booked;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        // 显示载入对话框
        selectTask.activity.loadingDialog = new WaitingDialog(selectTask.activity.getContext(), "正在保存，请稍等");
        // Not cancellable, so the waiting dialog stays up until PlanSaveDoneTask dismisses it
        // after the save attempt.
        selectTask.activity.loadingDialog.setCancelable(false);
        selectTask.activity.loadingDialog.show();

        // 开启后台线程执行添加/删除拜访计划内客户任务
        selectTask.activity.loadThread = new Thread(new PlanSaveTask(this));
        selectTask.activity.loadThread.start();
    }
}
