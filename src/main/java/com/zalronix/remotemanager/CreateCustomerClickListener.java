/*
 * Opens the customer edit screen with no extras. Unlike PoiSelectionListener, it starts without
 * coordinates, a name or an address.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class CreateCustomerClickListener implements View.OnClickListener {
    final CustomerListForManagingActivity activity;

    CreateCustomerClickListener(CustomerListForManagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getContext(), CustomerInfoEditActivity.class));
    }
}
