package com.zalronix.remotemanager.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * Receives the result of the background apk version check and announces a newer apk, or one the
 * server requires, with a notification that opens the download page.
 */
class NewApkVersionNotifier implements ProgressListener {

    @Override
    public void onStatus(boolean newerApk, boolean apiCompatible, boolean newerBuild, String downloadUrl, String dedicatedUrl) {
        LoggerManager.getInstance().getActionLogger().log(DaemonAlarmService.TAG + " check apk version done, "
                + newerApk + ", " + apiCompatible + ", " + newerBuild + ", " + downloadUrl);
        if (newerApk || !apiCompatible) {
            Context context = MainApplication.getAppContext();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = ForegroundService.buildNotification(context.getString(R.string.app_name) + "有新版本",
                    apiCompatible ? "建议更新，点击打开下载网页" : "必须更新，点击打开下载网页",
                    Settings.System.DEFAULT_NOTIFICATION_URI, true, pendingIntent);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
        }
    }

    @Override
    public void onResult(String message) {
        LoggerManager.getInstance().getErrorLogger().log(DaemonAlarmService.TAG + " check apk version fail, " + message);
    }
}
