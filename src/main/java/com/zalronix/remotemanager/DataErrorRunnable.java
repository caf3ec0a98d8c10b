/*
 * Runs on the UI thread after VisitSubmitTask fails to save or serialize local visitation data. It
 * closes any waiting dialog still showing, then shows an error dialog whose confirm button,
 * through DataErrorDialogListener3, finishes the activity.
 */
package com.zalronix.remotemanager;

class DataErrorRunnable implements Runnable {

    final VisitSubmitTask task;

    DataErrorRunnable(VisitSubmitTask submitTask) {
        task = submitTask;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        // submitDialog is set to null after dismissal, so code that later checks the field does
        // not dismiss the same dialog again.
        if (null != task.host.activity.submitDialog
                && task.host.activity.submitDialog.isShowing()) {
            task.host.activity.submitDialog.dismiss();
            task.host.activity.submitDialog = null;
        }

        new com.zalronix.remotemanager.view.DialogBuilder(task.host.activity.getContext())
                .setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new DataErrorDialogListener3(this))
                .show();
    }
}
