/*
 * Opens the PhonePermissionSetWebview screen from settings with an explicit intent built on the
 * activity's context, passing no extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class PermissionSettingClickListener implements View.OnClickListener {

    final SettingActivity activity;

    PermissionSettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getContext(), PhonePermissionSetWebview.class);
        activity.startActivity(intent);
    }
}
