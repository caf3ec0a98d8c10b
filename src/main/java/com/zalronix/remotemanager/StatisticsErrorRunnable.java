package com.zalronix.remotemanager;

import android.widget.Toast;

class StatisticsErrorRunnable implements Runnable {
    final StatisticsLoader loader;

    StatisticsErrorRunnable(StatisticsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Runs on the UI thread. It dismisses the loading dialog only if it is still shown, then
        // reports the data error and closes the activity.
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }
        loader.activity.showToast("数据异常，请通过 设置->报告错误 提交错误报告", Toast.LENGTH_LONG);
        loader.activity.finish();
    }
}
