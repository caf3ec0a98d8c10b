/*
 * Closes the loading dialog if it is showing, clears the field and shows a network-error message.
 * The dialog is not cancelable, so it can only be closed with its button, which finishes the
 * activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class NetworkErrorRunnable implements Runnable {

    final DynamicFormActivity activity;

    NetworkErrorRunnable(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLoadingDialog != null && activity.mLoadingDialog.isShowing()) {
            activity.mLoadingDialog.dismiss();
            activity.mLoadingDialog = null;
        }
        new DialogBuilder(activity.getContext())
                .setCancelable(false)
                .setMessage("网络异常，请稍后重试")
                .setPositiveButton("确定", new NetworkErrorDismissListener(this))
                .show();
    }
}
