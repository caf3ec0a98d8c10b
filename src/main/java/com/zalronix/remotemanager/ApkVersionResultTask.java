package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * UI-thread end of the settings update check: closes the waiting dialog and shows the result. A
 * newer apk is offered for download; when the server no longer supports this app's API version
 * the update is required.
 */
class ApkVersionResultTask implements Runnable, DialogInterface.OnClickListener {

    final CheckApkUpdateClickListener owner;

    final boolean updateAvailable;

    final boolean apiCompatible;

    final String downloadUrl;

    final String failure;

    ApkVersionResultTask(CheckApkUpdateClickListener owner, boolean updateAvailable, boolean apiCompatible, String downloadUrl, String failure) {
        this.owner = owner;
        this.updateAvailable = updateAvailable;
        this.apiCompatible = apiCompatible;
        this.downloadUrl = downloadUrl;
        this.failure = failure;
    }

    @Override
    public void run() {
        SettingActivity activity = owner.activity;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        if (failure != null) {
            activity.showToast("检查更新失败，请稍后再试", Toast.LENGTH_SHORT);
        } else if (updateAvailable) {
            new DialogBuilder(activity.getContext())
                    .setMessage(apiCompatible ? "发现新版本，是否现在下载？" : "当前版本已停止使用，必须更新后才能继续使用。")
                    .setPositiveButton("下载", this)
                    .setNegativeButton("取消", new DismissListener(activity))
                    .show();
        } else {
            activity.showToast("当前已是最新版本", Toast.LENGTH_SHORT);
        }
    }

    /**
     * "Download" opens the download page in the browser.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
    }
}
