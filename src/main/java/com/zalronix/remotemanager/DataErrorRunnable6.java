/*
 * Posted to the UI thread when StatisticLoadTask3 fails: it closes any loading dialog, shows a
 * long toast asking the user to file an error report, and finishes the activity.
 */
package com.zalronix.remotemanager;

import android.widget.Toast;

class DataErrorRunnable6 implements Runnable {

    final StatisticLoadTask3 loader;

    DataErrorRunnable6(StatisticLoadTask3 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }

        loader.activity.showToast("数据异常，请通过 设置->报告错误 提交错误报告",
                Toast.LENGTH_LONG);
        loader.activity.finish();
    }
}
