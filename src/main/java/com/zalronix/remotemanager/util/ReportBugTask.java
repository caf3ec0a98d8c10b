package com.zalronix.remotemanager.util;

import com.zalronix.remotemanager.SettingActivity;

/**
 * 推送指令：上报问题日志。Sends the same bug report as the settings screen, for the account and the
 * user directories the push names.
 */
class ReportBugTask implements Runnable {
    final PushMessageReceiver receiver;
    final String account;
    final String[] userIds;

    ReportBugTask(PushMessageReceiver receiver, String account, String[] userIds) {
        this.receiver = receiver;
        this.account = account;
        this.userIds = userIds;
    }

    @Override
    public void run() {
        LoggerManager.getInstance().getActionLogger().log(receiver.tag + " report bug on push, account=" + account);
        SettingActivity.reportBug(account, userIds, null);
    }
}
