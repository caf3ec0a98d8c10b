package com.zalronix.remotemanager;

import android.view.View;
import android.widget.Toast;

import com.zalronix.remotemanager.util.DaemonAlarmService;

/**
 * "Check update" row: asks the server for the current APK version; a newer one is announced by
 * the version check itself.
 */
class CheckApkUpdateClickListener implements View.OnClickListener {

    final SettingActivity activity;

    CheckApkUpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BaseActivity.isNetworkAvailable()) {
            DaemonAlarmService.requestApkVersionCheck();
            activity.showToast("正在检查新版本", Toast.LENGTH_SHORT);
        } else {
            activity.showToast("必须开启网络才能检查更新", Toast.LENGTH_SHORT);
        }
    }
}
