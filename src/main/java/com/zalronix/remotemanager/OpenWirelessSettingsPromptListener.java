/*
 * Prompt-button handler that starts the WIRELESS_SETTINGS system screen from the home activity and
 * then dismisses the prompting dialog, in that order.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;

class OpenWirelessSettingsPromptListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    OpenWirelessSettingsPromptListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        dialogInterface.dismiss();
    }
}
