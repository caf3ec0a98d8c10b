/*
 * When the locating dialog on the customer map is cancelled, it drops the locating thread
 * reference, dismisses the dialog and closes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class MapCancelListener implements DialogInterface.OnCancelListener {
    final CustomerMapViewActivity activity;

    MapCancelListener(CustomerMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.locatingThread = null;
        dialog.dismiss();
        activity.finish();
    }
}
