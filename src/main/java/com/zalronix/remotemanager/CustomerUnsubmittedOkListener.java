/*
 * Closes the notice from VisitPlanCustomerSelectListener that a customer with unsubmitted data
 * cannot join the plan. Dismissing is its only action, so the plan is left as it was.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * 通知某个客户资料尚未提交的对话框事件响应侦听类
 */
class CustomerUnsubmittedOkListener implements DialogInterface.OnClickListener
{
    /**
     * 客户列表选择事件响应侦听类
     */
    final VisitPlanCustomerSelectListener selectTask;

    CustomerUnsubmittedOkListener(VisitPlanCustomerSelectListener selectTask)
    {
        this.selectTask = selectTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
