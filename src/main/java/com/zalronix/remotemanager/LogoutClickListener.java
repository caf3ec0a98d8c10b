package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.util.LoggerManager;

/**
 * "Log out" row: backs up the pending records, ends the session and returns to the splash screen.
 */
class LogoutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoggerManager.getInstance().getActionLogger().log("SettingActivity logout");
        activity.logout(true);
    }
}
