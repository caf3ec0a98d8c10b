/*
 * Reacts to a tap on a customer in the selection list. It decides whether the tap adds the
 * customer to the current visit plan or removes it, and asks the user to confirm. OK goes to
 * PlanToggleConfirmListener, which saves; Back goes to ConfirmBackListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.OnItemClickListener;

import java.util.ArrayList;

/**
 * 客户选择事件响应侦听类
 */
class VisitPlanCustomerSelectListener implements OnItemClickListener
{
    /**
     * 客户列表选择Activity
     */
    final VisitPlanSelectCustomerActivity activity;

    VisitPlanCustomerSelectListener(VisitPlanSelectCustomerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position, MapMarkerItem record)
    {
        // position indexes activity.customers, so the list view must show customers in that same
        // order.
        CustomerTable customer = activity.customers.get(position);

        boolean booked;
        // booked is true only when one of the customer's planned dates equals the plan's target
        // date; a missing or empty list means not booked.
        ArrayList<Long> bookingDates = activity.customerDates.get(customer.getId());
        if (bookingDates == null || bookingDates.isEmpty())
            booked = false;
        else
        {
            booked = false;
            for (Long date : bookingDates)
                if (date == activity.visitPlan.getTargetDate())
                {
                    booked = true;
                    break;
                }
        }

        // 弹出对话框，二次确认
        if (booked || OperationTypeEnum.NONE == customer.getOperationType())
            new DialogBuilder(activity).setMessage((booked ? "取消预定" + customer.getName() + "？" : "预定拜访" + customer.getName() + "？"))
                            .setPositiveButton("确定", new PlanToggleConfirmListener(this, customer, booked, record)).setNegativeButton("返回", new ConfirmBackListener(this)).setCancelable(false).show();
        else
            new DialogBuilder(activity.getContext()).setMessage("客户资料尚未提交，通过 设置->同步数据 提交客户资料落后才能将其加入拜访计划").setPositiveButton("确定", new CustomerUnsubmittedOkListener(this)).show();
    }
}
