package com.zalronix.remotemanager;

import android.view.View;

/**
 * "Sync data" row; startSync checks the network and runs SyncTask behind a waiting dialog.
 */
class SettingSyncClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingSyncClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSync();
    }
}
