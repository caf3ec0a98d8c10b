/*
 * Opens the customer sort dialog for the plan being edited, or a message if no customers have been
 * chosen yet. It copies each customer's planedOrder into one int array that the list adapter and
 * the confirm listener share, so taps in the list and the final check see the same values.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class SortOrderClickListener implements View.OnClickListener {

    final VisitPlanEditActivity activity;

    SortOrderClickListener(VisitPlanEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.planCustomers == null || this.activity.planCustomers.isEmpty()) {
            new DialogBuilder(this.activity.getContext()).setMessage("请先选择需要拜访的客户").setPositiveButton("确定", new NoCustomerDismissListener(this)).show();
            return;
        }
        // Only this copy of ints is edited while the dialog is open; the customer objects are not
        // touched here.
        int[] orders = new int[this.activity.planCustomers.size()];
        for (int i = 0; i < this.activity.planCustomers.size(); i++) {
            orders[i] = this.activity.planCustomers.get(i).getPlanedOrder();
        }
        View view = LayoutInflater.from(this.activity.getContext()).inflate(R.layout.dialog_selection_items_list, null);
        ((ListView) view.findViewById(R.id.lvOptions)).setAdapter(new CustomerOrderAdapter(this, orders));
        new DialogBuilder(this.activity.getContext()).setTitle("点击客户名称排序").setCustomView(view).setPositiveButton("确定", new SortConfirmClickListener(this, orders)).show();
    }
}// end class SortOrderClickListener
