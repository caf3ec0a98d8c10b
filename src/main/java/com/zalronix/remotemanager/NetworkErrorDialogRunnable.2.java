package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class NetworkErrorDialogRunnable implements Runnable {

    final TaskAssignmentLoader owner;

    NetworkErrorDialogRunnable(TaskAssignmentLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.activity.loadingDialog && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
            owner.activity.loadingDialog = null;
        }
        DialogBuilder dialogBuilder = new DialogBuilder(owner.activity.getContext());
        dialogBuilder.setCancelable(false).setMessage("网络异常，请稍后重试").setPositiveButton("确定", new NetworkErrorExitListener(this)).show();
    }
}
