/*
 * When the waiting dialog is cancelled, stops the pending location request and clears the helper
 * field so the activity keeps no stale reference.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class LocatingCancelListener implements DialogInterface.OnCancelListener {
    final CustomerLocatingStarter owner;

    LocatingCancelListener(CustomerLocatingStarter owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != owner.activity.locationHelper) {
            owner.activity.locationHelper.cancelLocation();
            owner.activity.locationHelper = null;
        }
    }
}
