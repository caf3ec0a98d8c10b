/*
 * Dialog button handler that dismisses the dialog and opens the system wireless settings screen
 * through the standard settings intent action.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;

class OpenWirelessSettingsListener4 implements DialogInterface.OnClickListener {
    final DynamicFormActivity activity;

    OpenWirelessSettingsListener4(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
