package com.zalronix.remotemanager.util;

import com.zalronix.remotemanager.MainApplication;

/**
 * 推送绑定结果：保存推送通道的用户标识与通道标识。The receiver starts it only when the ids differ from
 * the saved ones and a token is stored. No server address for the binding is known, so the token
 * goes unused and the ids are kept on the device, where the receiver compares them on the next
 * bind and the location report names them.
 */
class PushBindTask implements Runnable {
    final PushMessageReceiver receiver;
    final String userId;
    final String channelId;

    PushBindTask(PushMessageReceiver receiver, String token, String userId, String channelId) {
        this.receiver = receiver;
        this.userId = userId;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        LoggerManager.getInstance().getActionLogger().log(receiver.tag + " push bound, pushUserId=" + userId
                + ", pushChannelId=" + channelId);
        synchronized (MainApplication.prefsLock) {
            MainApplication.getPrefs().edit()
                    .putString("pushUserId", userId)
                    .putString("pushChannelId", channelId)
                    .commit();
        }
    }
}
