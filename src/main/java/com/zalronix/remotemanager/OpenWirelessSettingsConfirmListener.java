/*
 * Confirm-button handler that starts the system wireless settings screen via the WIRELESS_SETTINGS
 * action first, and only then dismisses its dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;

class OpenWirelessSettingsConfirmListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    OpenWirelessSettingsConfirmListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        dialogInterface.dismiss();
    }
}
