/*
 * Confirmation handler for the managing map screen; once the user confirms, it simply finishes
 * that activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnConfirmedListener;

class MapBackListener implements OnConfirmedListener {
    final CustomerListForManagingMapActivity activity;

    MapBackListener(CustomerListForManagingMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        activity.finish();
    }
}
