/*
 * Opens a screen for the tapped customer, taken from the activity's customers list by position. In
 * visiting mode it starts a visit; otherwise it shows the customer's details. Both paths pass
 * viewOnly as false.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.OnItemClickListener;

class CustomerItemClickListener2 implements OnItemClickListener {
    final CustomerListForManagingActivity activity;

    CustomerItemClickListener2(CustomerListForManagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position, MapMarkerItem item) {
        // position is used directly as an index into customers, so the clicked list must keep the
        // same order as that list.
        CustomerTable customer = activity.customers.get(position);

        if (activity.forVisiting) {
            // If the customer already has an unsubmitted visit, this click does nothing.
            if (!CustomerListForManagingActivity.hasUnsubmittedVisit(activity.getContext(), customer.getId())) {
                Intent i = new Intent(activity.getContext(), VisitActivity.class);
                Bundle b = new Bundle();
                b.putLong("customerId", customer.getId());
                b.putBoolean("viewOnly", false);
                // The template id is only added when positive, so a value of 0 leaves the extra
                // out altogether.
                if (0L < activity.visitTemplateId) {
                    b.putLong("visitTemplateId", activity.visitTemplateId);
                }
                i.putExtras(b);
                activity.startActivity(i);
            }
        } else {
            Intent i = new Intent(activity.getContext(), CustomerInfoViewActivity.class);
            Bundle b = new Bundle();
            // The customer id goes under the customrId key.
            b.putLong("customrId", customer.getId());
            b.putBoolean("viewOnly", false);
            i.putExtras(b);
            activity.startActivity(i);
        }
    }
}
