/*
 * Dialog button handler that dismisses the dialog and opens the system location source settings
 * screen through the standard settings intent action.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLocationSettingsListener2 implements DialogInterface.OnClickListener {
    final DynamicFormActivity activity;

    OpenLocationSettingsListener2(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
