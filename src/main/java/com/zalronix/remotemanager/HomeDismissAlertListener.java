/*
 * Alert button handler for the home activity. It closes the alert and does nothing else, so it
 * leaves all activity state as it was.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class HomeDismissAlertListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeDismissAlertListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
