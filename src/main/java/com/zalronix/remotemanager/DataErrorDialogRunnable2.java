/*
 * Runs on the UI thread when TaskAssignmentLoader ends without a task. It first closes the loading
 * dialog if that dialog is still showing. It then shows a non-cancelable error dialog whose single
 * button, through DataErrorExitListener, finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogRunnable2 implements Runnable {

    final TaskAssignmentLoader owner;

    DataErrorDialogRunnable2(TaskAssignmentLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.activity.loadingDialog && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
            owner.activity.loadingDialog = null;
        }
        DialogBuilder dialogBuilder = new DialogBuilder(owner.activity.getContext());
        dialogBuilder.setCancelable(false).setMessage("数据异常，请退出应用重试").setPositiveButton("确定", new DataErrorExitListener(this)).show();
    }
}
