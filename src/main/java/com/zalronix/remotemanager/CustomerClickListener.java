/*
 * Opens a screen for the customer of a tapped visit plan row, reading the row's
 * VisitPlanCustomerTable from the view tag set in CustomerListAdapter.getView.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;

class CustomerClickListener implements View.OnClickListener {
    final CustomerListAdapter adapter;

    CustomerClickListener(CustomerListAdapter customerListAdapter) {
        this.adapter = customerListAdapter;
    }

    @Override
    public void onClick(View view) {
        VisitPlanCustomerTable planCustomer = (VisitPlanCustomerTable) view.getTag();
        Intent intent;
        Bundle bundle;
        // In visiting mode the tap starts an editable visit for the customer; otherwise it opens
        // the customer's information read-only. Either way the customer id travels in the extras
        // bundle.
        if (this.adapter.activity.forVisiting) {
            intent = new Intent(this.adapter.activity.getContext(), VisitActivity.class);
            bundle = new Bundle();
            bundle.putLong("customerId", planCustomer.getCustomer().getId());
            bundle.putBoolean("viewOnly", false);
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
        } else {
            intent = new Intent(this.adapter.activity.getContext(), CustomerInfoViewActivity.class);
            bundle = new Bundle();
            bundle.putLong("customrId", planCustomer.getCustomer().getId());
            bundle.putBoolean("viewOnly", true);
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
        }
    }
}
