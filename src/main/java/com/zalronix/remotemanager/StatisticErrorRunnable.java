/*
 * Runs on the UI thread when StatisticLoadTask2 throws. It closes the loading dialog if it is
 * showing, then shows an error dialog that cannot be cancelled, so the only way out is its button,
 * which finishes the activity through StatisticErrorListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class StatisticErrorRunnable implements Runnable {
    final StatisticLoadTask2 task;

    StatisticErrorRunnable(StatisticLoadTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!(this.task.activity.loadingDialog == null || !this.task.activity.loadingDialog.isShowing())) {
            this.task.activity.loadingDialog.dismiss();
            this.task.activity.loadingDialog = null;
        }
        new DialogBuilder(this.task.activity.getContext()).setMessage("数据异常，请通过 设置->报告错误 提交错误报告").setCancelable(false)
                .setPositiveButton("确定", new StatisticErrorListener(this)).show();
    }
}
