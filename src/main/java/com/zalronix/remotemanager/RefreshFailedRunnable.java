/*
 * Shows a non-cancelable dialog after a failed card swipe, listing steps to try: switch network,
 * fully exit the app, or restart the phone. Back cannot close it, so the OK button handled by
 * SortDialogDismissListener is the only way out.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class RefreshFailedRunnable implements Runnable {
    final CheckInSubmitter owner;

    RefreshFailedRunnable(CheckInSubmitter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new DialogBuilder(owner.submitListener.owner.activity)
                .setTitle("刷卡失败")
                .setMessage("请尝试以下方式解决：\n1.切换4G或WIFI网络，并重试刷卡\n2.完全退出软件(从后台划掉软件)，并重试刷卡\n3.若仍失败，请重启一次手机后重试刷卡")
                .setPositiveButton("确定", new SortDialogDismissListener(this))
                .setCancelable(false)
                .show();
    }
}
