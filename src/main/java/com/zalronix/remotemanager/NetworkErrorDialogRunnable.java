package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * Shows a non-cancelable network error dialog. For the attendance query its OK button has no
 * listener, so pressing it only dismisses the dialog; for a task assignment being fetched it
 * closes the loading dialog first and its OK button leaves the screen.
 */
class NetworkErrorDialogRunnable implements Runnable {
    final OrderRequestCallback task;

    final TaskAssignmentLoader owner;

    NetworkErrorDialogRunnable(OrderRequestCallback task) {
        this.task = task;
        this.owner = null;
    }

    NetworkErrorDialogRunnable(TaskAssignmentLoader owner) {
        this.task = null;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner != null) {
            if (null != owner.activity.loadingDialog && owner.activity.loadingDialog.isShowing()) {
                owner.activity.loadingDialog.dismiss();
                owner.activity.loadingDialog = null;
            }
            DialogBuilder dialogBuilder = new DialogBuilder(owner.activity.getContext());
            dialogBuilder.setCancelable(false).setMessage("网络异常，请稍后重试").setPositiveButton("确定", new NetworkErrorExitListener(this)).show();
            return;
        }
        new DialogBuilder(task.task.activity).setCancelable(false).setTitle(
                R.string.dialog_title_error).setMessage(
                R.string.network_error_for_fetching).setNegativeButton(
                R.string.dialog_button_ok, null).show();
    }
}
