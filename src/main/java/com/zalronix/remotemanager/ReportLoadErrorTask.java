/*
 * UI-thread step for a failed report load: it closes the loading dialog and shows a non-cancelable
 * message whose only button finishes the activity, so the dialog cannot be dismissed while the
 * user stays on the page.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ReportLoadErrorTask implements Runnable {
    final PromotionReportLoadTask task;
    
    
    ReportLoadErrorTask(PromotionReportLoadTask task) {
        this.task = task;
    }
    
    public void run() {
        if (task.activity.loadingDialog != null && task.activity.loadingDialog.isShowing()) {
            task.activity.loadingDialog.dismiss();
            task.activity.loadingDialog = null;
        }
        new DialogBuilder(task.activity.getContext())
            .setCancelable(false)
            .setMessage("数据异常，请退出应用重试")
            .setPositiveButton("确定", new ExitOnErrorListener(this))
            .show();
    }
}
