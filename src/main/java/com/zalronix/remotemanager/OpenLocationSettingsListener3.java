/*
 * Dialog button handler that first dismisses the dialog, then starts the system location settings
 * screen through the LOCATION_SOURCE_SETTINGS intent action from the home activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLocationSettingsListener3 implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    OpenLocationSettingsListener3(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
