/*
 * Handles the Back button of the dialog that confirms adding or removing a plan customer. It only
 * dismisses the dialog, so nothing is saved and the list stays unchanged.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * 切换拜访任务确认对话框"返回"事件的响应侦听类
 */
class ConfirmBackListener implements DialogInterface.OnClickListener
{
    /**
     * 客户列表选择事件响应侦听类
     */
    final VisitPlanCustomerSelectListener selectTask;

    ConfirmBackListener(VisitPlanCustomerSelectListener selectTask)
    {
        this.selectTask = selectTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
