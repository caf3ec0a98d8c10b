package com.zalronix.remotemanager;

import android.view.View;
import android.widget.Toast;

import com.zalronix.remotemanager.util.BackgroundRunner;
import com.zalronix.remotemanager.util.ProgressListener;
import com.zalronix.remotemanager.view.WaitingDialog;

/**
 * "Check update" row: asks the server for the current APK version behind a waiting dialog, then
 * tells the user either that the app is up to date or that a newer one can be downloaded.
 */
class CheckApkUpdateClickListener implements View.OnClickListener, ProgressListener {

    final SettingActivity activity;

    CheckApkUpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BaseActivity.isNetworkAvailable()) {
            activity.progressDialog = new WaitingDialog(activity, "正在检查新版本，请稍候");
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();

            new BackgroundRunner(0, this).start();
        } else {
            activity.showToast("必须开启网络才能检查更新", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Called on the checking thread with the comparison of the server's versions to this app's.
     */
    @Override
    public void onStatus(boolean newerApk, boolean apiCompatible, boolean newerBuild, String downloadUrl, String dedicatedUrl) {
        activity.runOnUiThread(new ApkVersionResultTask(this, newerApk || !apiCompatible, apiCompatible, downloadUrl, null));
    }

    /**
     * Called on the checking thread when the check failed.
     */
    @Override
    public void onResult(String message) {
        activity.runOnUiThread(new ApkVersionResultTask(this, false, true, null, message));
    }
}
