/*
 * Handles a tap on a customer row's delete icon in the plan editor. It reads the row position from
 * the view tag and shows a waiting dialog that cannot be cancelled. The database work then goes to
 * a RemoveCustomerRunnable on a new thread, which is kept as the activity's workThread.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class CustomerDeleteClickListener implements View.OnClickListener {
    final VisitPlanCustomerAdapter adapter;

    CustomerDeleteClickListener(VisitPlanCustomerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in VisitPlanCustomerAdapter.getView, so it indexes
        // planCustomers directly.
        final int position = (Integer) v.getTag();


        final VisitPlanCustomerTable planCustomer = adapter.activity.planCustomers.get(position);

        adapter.activity.waitingDialog = new WaitingDialog(adapter.activity.getContext(), R.string.wait_submitting_hint);
        adapter.activity.waitingDialog.setCancelable(false);
        adapter.activity.waitingDialog.show();

        adapter.activity.workThread = new Thread(new RemoveCustomerRunnable(this, planCustomer, position));
        adapter.activity.workThread.start();
    }
}
