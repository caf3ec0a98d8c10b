/*
 * Dismisses the dialog and starts positioning again, giving the user a retry from the adding
 * activity's dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReloadOnClickListener implements DialogInterface.OnClickListener {
    final CustomerListForAddingActivity activity;

    ReloadOnClickListener(CustomerListForAddingActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startPositioning();
    }
}
