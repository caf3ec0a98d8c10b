package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class NetworkErrorRunnable2 implements Runnable {
    final DynamicFormActivity activity;

    NetworkErrorRunnable2(DynamicFormActivity object) {
        this.activity = object;
    }

    @Override
    public void run() {
        // The loading dialog is closed and cleared before the error shows. The non-cancelable
        // error dialog is left only through its button, which finishes the activity.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
            this.activity.loadingDialog = null;
        }
        DialogBuilder builder = new DialogBuilder(this.activity.getContext());
        builder.setCancelable(false)
               .setMessage("网络异常，请稍后重试")
               .setPositiveButton("确定", new NetworkErrorOkListener(this));
        builder.show();
    }
}
