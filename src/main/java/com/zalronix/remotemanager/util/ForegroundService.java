package com.zalronix.remotemanager.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.ResumeActivity;
import com.zalronix.remotemanager.enterpriseedition.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 前台服务：常驻通知栏，使应用进程不被系统回收，后台同步得以运行；运行期间按定制配置记录并上报轨迹点
 * （RoutineTraceTask，常规跟踪和隐形老板跟踪各一个）
 */
public class ForegroundService extends Service {

    private static final String TAG = "ForegroundService";

    private static final int NOTIFICATION_ID = 1;

    private static boolean running;

    private RoutineTraceTask routineTrace;

    private RoutineTraceTask hiddenBossTrace;

    /**
     * Starts the service unless it is already running.
     */
    public static void startForegroundServiceIfNeeded() {
        Context context = MainApplication.getAppContext();
        if (!running && context != null) {
            Log.i(TAG, "start foreground service");
            context.startService(new Intent(context, ForegroundService.class));
        }
    }

    /**
     * 创建通知
     *
     * @param title 标题
     * @param text 内容
     * @param sound 提示音，null为无声
     * @param autoCancel 点击后是否自动清除
     * @param pendingIntent 点击通知时执行的操作
     */
    public static Notification buildNotification(String title, String text, Uri sound, boolean autoCancel,
            PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MainApplication.getAppContext())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setOngoing(!autoCancel)
                .setAutoCancel(autoCancel);
        if (sound != null) {
            builder.setSound(sound);
        }
        return builder.build();
    }

    /**
     * 手机信息：品牌、厂商、型号、系统版本，以及是否已允许应用读取通知（保活所需的系统设置）
     */
    public static JSONObject getPhoneInfo() throws JSONException {
        Context context = MainApplication.getAppContext();
        JSONObject json = new JSONObject();
        json.put("brand", Build.BRAND);
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("model", Build.MODEL);
        json.put("osVersion", Build.VERSION.RELEASE);
        json.put("sdkInt", Build.VERSION.SDK_INT);
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        json.put("nlsEnabled", listeners != null && listeners.contains(context.getPackageName()));
        return json;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, ResumeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            startForeground(NOTIFICATION_ID, buildNotification(getString(R.string.app_name),
                    getString(R.string.app_name) + "正在运行", null, false, pendingIntent));
            running = true;
            Handler handler = new Handler(getMainLooper());
            routineTrace = new RoutineTraceTask(handler, false);
            hiddenBossTrace = new RoutineTraceTask(handler, true);
            handler.post(routineTrace);
            handler.post(hiddenBossTrace);
        }
        // restarted by the system with a null intent when killed
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        if (routineTrace != null) {
            routineTrace.cancel();
            hiddenBossTrace.cancel();
        }
        stopForeground(true);
        super.onDestroy();
    }
}
