/*
 * Opens CustomerInfoViewActivity in view-only mode for the customer of a tapped plan row, passing
 * the customer id under the key "customrId".
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;

class CustomerItemClickListener implements View.OnClickListener {
    final VisitPlanCustomerAdapter adapter;

    CustomerItemClickListener(VisitPlanCustomerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the VisitPlanCustomerTable itself, which VisitPlanCustomerAdapter sets on
        // the name view.
        VisitPlanCustomerTable planCustomer = (VisitPlanCustomerTable)v.getTag();

        Intent infoIntent = new Intent(adapter.activity.getContext(), CustomerInfoViewActivity.class);
        Bundle b = new Bundle();
        b.putLong("customrId", planCustomer.getCustomer().getId());
        b.putBoolean("viewOnly", true);
        infoIntent.putExtras(b);
        adapter.activity.startActivity(infoIntent);
    }
}
