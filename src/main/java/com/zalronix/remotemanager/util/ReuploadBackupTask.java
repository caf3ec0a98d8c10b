package com.zalronix.remotemanager.util;

import com.zalronix.remotemanager.BaseActivity;

/**
 * 推送指令：重新上传数据备份。Uploads the runtime backup zip again, if one is still on the card.
 */
class ReuploadBackupTask implements Runnable {
    final PushMessageReceiver receiver;
    final String account;

    ReuploadBackupTask(PushMessageReceiver receiver, String account) {
        this.receiver = receiver;
        this.account = account;
    }

    @Override
    public void run() {
        LoggerManager.getInstance().getActionLogger().log(receiver.tag + " reupload backup on push, account=" + account);
        BaseActivity.uploadBackupToOss(account);
    }
}
