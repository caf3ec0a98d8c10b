package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalronix.remotemanager.util.LoggerManager;

/**
 * "Reset data" row: backs up the pending records, forgets the personal database version and
 * reopens the home screen, which then downloads the personal database again and uploads the
 * backup.
 */
class ResetDataClickListener implements View.OnClickListener {

    final SettingActivity activity;

    ResetDataClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BaseActivity.isNetworkAvailable()) {
            activity.showToast("必须开启网络才能重置数据", Toast.LENGTH_SHORT);
            return;
        }

        LoggerManager.getInstance().getActionLogger().log("SettingActivity reset personal db");
        BaseActivity.backupRuntimeRecords(activity.getDatabaseHelper());

        // Without a stored version the home screen sees the server's personal database as newer.
        String account = MainApplication.getPrefs().getString("account", null);
        MainApplication.getPrefs().edit().remove(account + "personalDbVer").commit();

        Intent intent = new Intent(activity.getContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
