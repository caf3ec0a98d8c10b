package com.zalronix.remotemanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.ForegroundService;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.ProgressListener;

class ApkVersionCheckListener implements ProgressListener {
    final ForceRestartTask parent;

    ApkVersionCheckListener(ForceRestartTask keeper) {
        parent = keeper;
    }

    @Override
    public void onStatus(boolean showDialog, boolean isForceUpdate, boolean isIncr, String msg, String url) {
        LoggerManager.getInstance().getErrorLogger().log(parent.parent.callback.activity.logTag + "check apk version done, "
                + showDialog + ", " + isForceUpdate + ", " + msg);
        if (showDialog || !isForceUpdate) {
            // 点击通知后打开下载网页
            PendingIntent pendingIntent = PendingIntent.getActivity(MainApplication.getAppContext(), 0,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // 创建通知
            Notification notification = ForegroundService.buildNotification(parent.parent.callback.activity.getString(R.string.app_name) + "有新版本",
                    showDialog ? "建议更新，点击打开下载网页" : "必须更新，点击打开下载网页",
                    Settings.System.DEFAULT_NOTIFICATION_URI, true, pendingIntent);
            // 发送通知
            NotificationManager notificationManager = (NotificationManager) parent.parent.callback.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, notification);
        }
    }

    @Override
    public void onResult(String s) {
        LoggerManager.getInstance().getErrorLogger().log(parent.parent.callback.activity.logTag + "check apk version fail");
        LoggerManager.getInstance().getErrorLogger().log(s);
    }
}
