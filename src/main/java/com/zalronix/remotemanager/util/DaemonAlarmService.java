package com.zalronix.remotemanager.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.zalronix.remotemanager.MainApplication;

/**
 * 后台同步守护服务：由闹钟定时唤醒，在定制配置允许自动同步数据库（AUTO_SYNC_DB_ENABLE）时，
 * 在后台线程中与服务器同步离线数据库。口令过期的账号被标记为失效，不再自动同步，直到重新登录。
 */
public class DaemonAlarmService extends Service {

    static final String TAG = "DaemonAlarmService";

    /**
     * Action of the alarm's intent; a start without it only arms the alarm.
     */
    static final String ACTION_SYNC = "com.zalronix.remotemanager.action.DAEMON_SYNC";

    /**
     * 两次自动同步之间的毫秒数
     */
    private static final long SYNC_INTERVAL = 30L * 60L * 1000L;

    /**
     * Preference set when the server has refused the saved token during an automatic sync.
     */
    static final String PREF_DEAD_ACCOUNT = "deadAccount";

    private static Thread syncThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleNextSync(this);
        if (intent != null && ACTION_SYNC.equals(intent.getAction())) {
            startSyncThread();
        }
        return START_STICKY;
    }

    private static void scheduleNextSync(Context context) {
        Intent intent = new Intent(context, DaemonAlarmService.class);
        intent.setAction(ACTION_SYNC);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + SYNC_INTERVAL, pendingIntent);
    }

    /**
     * Starts a background sync unless one is running, auto sync is off, nobody is logged in, the
     * offline database is not there yet or the account is marked dead.
     */
    private static synchronized void startSyncThread() {
        if (syncThread != null && syncThread.isAlive()) {
            return;
        }
        if (!CustomizedConfigurationAccessManager.getInstance().isDbAutoSyncEnabled()) {
            Log.v(TAG, "auto sync disabled");
            return;
        }
        if (AccountManager.getInstance().getToken() == null
                || AccountManager.getInstance().getDbHelper() == null) {
            return;
        }
        if (MainApplication.getPrefs().getBoolean(PREF_DEAD_ACCOUNT, false)) {
            Log.v(TAG, "account is dead, no auto sync");
            return;
        }
        syncThread = new Thread(new DaemonSyncTask());
        syncThread.start();
    }

    /**
     * Asks a running background sync to stop, so it does not compete with the screen in front.
     */
    public static synchronized void stopSyncThread() {
        if (syncThread != null && syncThread.isAlive()) {
            Log.i(TAG, "stop sync thread");
            JsonRecordImporter.stopSynchronization();
        }
    }

    /**
     * Called after a login: the new token may be synced again, and the alarm is armed.
     */
    public static void clearDeadAccountFlag() {
        MainApplication.getPrefs().edit().remove(PREF_DEAD_ACCOUNT).commit();
        Context context = MainApplication.getAppContext();
        context.startService(new Intent(context, DaemonAlarmService.class));
    }

    /**
     * Records the phone's system settings (ForegroundService.getPhoneInfo) in the action log, which
     * reaches the server with the next bug report; the code names no endpoint of its own for them.
     */
    public static void uploadPhoneSystemSetting() {
        try {
            LoggerManager.getInstance().getActionLogger().log("phone system setting=" + ForegroundService.getPhoneInfo().toString());
        } catch (Exception e) {
            Log.e(TAG, "get phone system setting fail, err=" + e.toString());
        }
    }

    /**
     * Checks in the background for a newer apk when the configuration asks for new-version
     * notices; a newer one is announced with a notification that opens its download page.
     */
    public static void requestApkVersionCheck() {
        if (CustomizedConfigurationAccessManager.getInstance().isNewApkVersionNotificationEnabled()) {
            new BackgroundRunner(0, new NewApkVersionNotifier()).start();
        }
    }
}
