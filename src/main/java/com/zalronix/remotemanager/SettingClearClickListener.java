package com.zalronix.remotemanager;

import android.view.View;

/**
 * "Upload photos" row: uploads the current user's uncommitted photos.
 */
class SettingClearClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingClearClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPhotoUpload();
    }
}
