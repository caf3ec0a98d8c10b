/*
 * Replaces the loading dialog with a network-error message; confirming it through
 * NetworkErrorOkListener finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class NetworkErrorRunnable2 implements Runnable {
    final DynamicFormActivity activity;

    NetworkErrorRunnable2(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loading dialog is dismissed and the field nulled so it is not left showing behind
        // the error.
        if (this.activity.mLoadingDialog != null && this.activity.mLoadingDialog.isShowing()) {
            this.activity.mLoadingDialog.dismiss();
            this.activity.mLoadingDialog = null;
        }
        DialogBuilder builder = new DialogBuilder(this.activity.getContext());
        // The dialog is made non-cancelable, so its confirm button, which finishes the activity,
        // is the way out.
        builder.setCancelable(false)
               .setMessage("网络异常，请稍后重试")
               .setPositiveButton("确定", new NetworkErrorOkListener(this));
        builder.show();
    }
}
