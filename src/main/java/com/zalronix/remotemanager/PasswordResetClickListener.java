package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * "Change password" row: opens PasswordResetActivity.
 */
class PasswordResetClickListener implements View.OnClickListener {

    final SettingActivity activity;

    PasswordResetClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getContext(), PasswordResetActivity.class);
        activity.startActivity(intent);
    }
}
