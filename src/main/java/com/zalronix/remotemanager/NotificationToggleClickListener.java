package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * "Enable notification access" row: opens the system page where the user allows
 * NotificationService to listen to notifications, which keeps the app alive.
 */
class NotificationToggleClickListener implements View.OnClickListener {

    final SettingActivity activity;

    NotificationToggleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        activity.startActivity(intent);
    }
}
