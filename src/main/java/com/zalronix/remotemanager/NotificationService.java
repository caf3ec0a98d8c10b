/*
 * Listens for posted and removed status bar notifications, logging each source package name. On
 * construction and on every such event it calls ForegroundService.startForegroundServiceIfNeeded.
 */
package com.zalronix.remotemanager;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.zalronix.remotemanager.util.ForegroundService;

public class NotificationService extends NotificationListenerService
{
    /**
     * Runs when the system creates the listener, so the first start attempt happens before any
     * notification arrives.
     */
    public NotificationService()
    {
        Log.i("NotificationService", "NotificationService construct");

        // start foreground service
        Log.d("NotificationService", "Start Foreground Service");
        ForegroundService.startForegroundServiceIfNeeded();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn)
    {
        Log.i("NotificationService", "NotificationService onNotificationPosted: " + sbn.getPackageName());

        // start foreground service
        ForegroundService.startForegroundServiceIfNeeded();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn)
    {
        Log.i("NotificationService", "NotificationService onNotificationRemoved: " + sbn.getPackageName());

        // start foreground service
        ForegroundService.startForegroundServiceIfNeeded();
    }
}
