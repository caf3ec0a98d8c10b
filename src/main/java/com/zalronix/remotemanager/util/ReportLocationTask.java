package com.zalronix.remotemanager.util;

import android.os.Looper;

/**
 * 推送指令：上报当前位置。Locates once on this thread's own looper; ReportLocationCallback stores
 * the fix for the request and sends it, then ends the looper.
 */
class ReportLocationTask implements Runnable {

    /**
     * 定位的最长毫秒数
     */
    static final long LOCATION_TIMEOUT = 60000L;

    final PushMessageReceiver receiver;
    final long requestId;
    final String userId;
    final String channelId;
    final String account;

    ReportLocationTask(PushMessageReceiver receiver, long requestId, String userId, String channelId, String account) {
        this.receiver = receiver;
        this.requestId = requestId;
        this.userId = userId;
        this.channelId = channelId;
        this.account = account;
    }

    @Override
    public void run() {
        LoggerManager.getInstance().getActionLogger().log(receiver.tag + " report location, requestId=" + requestId
                + ", account=" + account + ", pushUserId=" + userId + ", pushChannelId=" + channelId);
        Looper.prepare();
        LocationHelper helper = new LocationHelper();
        helper.startLocation(new ReportLocationCallback(this, helper, Looper.myLooper()), LOCATION_TIMEOUT);
        Looper.loop();
    }
}
