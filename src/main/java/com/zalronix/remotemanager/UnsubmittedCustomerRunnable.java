/*
 * Runs on the UI thread when the visited customer could not be confirmed on the server, so the
 * visitation itself is never sent. It closes any waiting dialog, then tells the user to sync later
 * from settings; the confirm button, through UnsubmittedDialogListener, finishes the activity.
 */
package com.zalronix.remotemanager;

class UnsubmittedCustomerRunnable implements Runnable {

    final VisitSubmitTask task;

    UnsubmittedCustomerRunnable(VisitSubmitTask submitTask) {
        task = submitTask;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        if (null != task.host.activity.submitDialog
                && task.host.activity.submitDialog.isShowing()) {
            task.host.activity.submitDialog.dismiss();
            task.host.activity.submitDialog = null;
        }

        new com.zalronix.remotemanager.view.DialogBuilder(task.host.activity.getContext())
                .setMessage("客户资料尚未提交，请稍后通过 设置->同步数据 提交")
                .setPositiveButton("确定",
                        new UnsubmittedDialogListener(this))
                .show();
    }
}
