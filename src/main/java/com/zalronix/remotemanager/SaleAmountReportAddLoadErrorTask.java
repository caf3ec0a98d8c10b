/*
 * Runs on the UI thread after the load task ends without report data. It closes the loading dialog
 * if it is still showing and clears the reference, then shows an error message that cannot be
 * cancelled and whose only button closes the form.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.view.DialogBuilder;

class SaleAmountReportAddLoadErrorTask implements Runnable {
    final SaleAmountReportAddLoadTask task;

    SaleAmountReportAddLoadErrorTask(SaleAmountReportAddLoadTask _task) {
        task = _task;
    }

    @Override
    public void run() {
        if (null != task.activity.loadingDialog && task.activity.loadingDialog.isShowing()) {
            task.activity.loadingDialog.dismiss();
            task.activity.loadingDialog = null;
        }
        
        DialogBuilder builder = new DialogBuilder(task.activity.getContext());
        DialogInterface.OnClickListener listener = new SaleAmountReportAddLoadErrorOkListener(this);
        builder.setCancelable(false).setMessage("数据异常，请退出应用重试").setPositiveButton("确定", listener).show();
    }
}
