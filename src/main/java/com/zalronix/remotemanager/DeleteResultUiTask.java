/*
 * Shows the outcome of DeleteCustomerTask on the UI thread. It closes the progress dialog and
 * picks a message from the response code. It then shows a non-cancelable dialog whose only button
 * closes the customer screen.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.view.DialogBuilder;

class DeleteResultUiTask implements Runnable {
    final DeleteCustomerTask task;
    final int responseCode;
    final boolean resetOffline;

    DeleteResultUiTask(DeleteCustomerTask task, int responseCode, boolean resetOffline) {
        this.task = task;
        this.responseCode = responseCode;
        this.resetOffline = resetOffline;
    }

    @Override
    public void run() {
        // Nulled after dismissal so the activity no longer holds the closed dialog.
        if (null != task.activity.deleteDialog && task.activity.deleteDialog.isShowing()) {
            task.activity.deleteDialog.dismiss();
            task.activity.deleteDialog = null;
        }

        // Default text; the 1003 branch keeps it and also logs out.
        String msg = "服务器忙，请稍后重试";

        if (ResponseCode.OK == responseCode) {
            msg = "删除成功";
        } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
            // Logs out, passing on whether the server asked for an offline database reset.
            task.activity.logout(resetOffline);
        } else if (ResponseCode.INVALID_REAL_TIME == responseCode) {
            msg = "您的系统时间有误，请校正时间后重试";
        } else {
            // Every other code gets this text, including CUSTOMER_ALREADY_DISABLED and the
            // PERMISSION_DENIED default.
            msg = "未知错误，请通过 设置->报告错误 提交错误报告";
        }

        new DialogBuilder(task.activity.getContext())
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("确定", new DismissAndFinishListener2(this))
                .show();
    }
}
