/*
 * Starts a location fix for the customer list screen. It shows a cancellable waiting dialog, then
 * asks a new LocationHelper for a position, with LocationResultHandler receiving the result.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.view.OnActionListener;
import com.zalronix.remotemanager.view.WaitingDialog;

class CustomerLocatingStarter implements OnActionListener {
    final CustomerListForManagingActivity activity;

    CustomerLocatingStarter(CustomerListForManagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTriggered() {
        activity.loadingDialog = new WaitingDialog(activity.getContext(), "正在定位，请稍等");
        // Cancelling the dialog stops the helper through the activity field that is assigned just
        // below.
        activity.loadingDialog.setOnCancelListener(new LocatingCancelListener(CustomerLocatingStarter.this));
        activity.loadingDialog.show();
        activity.locationHelper = new LocationHelper();
        activity.locationHelper.startLocation(new LocationResultHandler(CustomerLocatingStarter.this), 60000L * 3);
    }
}
