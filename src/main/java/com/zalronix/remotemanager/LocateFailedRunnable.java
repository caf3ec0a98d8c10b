/*
 * Posted to the UI thread when locating ends without a fix. It closes the wait dialog if it is
 * still showing and tells the user to enable location and retry. Its button only dismisses the
 * dialog.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class LocateFailedRunnable implements Runnable {

    final LocateResultListener callback;

    LocateFailedRunnable(LocateResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The wait dialog is cleared before the error is shown, so both are never on screen
        // together.
        if (callback.locateClick.activity.pendingDialog != null && callback.locateClick.activity.pendingDialog.isShowing()) {
            callback.locateClick.activity.pendingDialog.dismiss();
            callback.locateClick.activity.pendingDialog = null;
        }

        DialogBuilder builder = new DialogBuilder(callback.locateClick.activity.getContext());
        builder.setCancelable(false).setMessage("定位失败,请确保手机的定位功能已经启用并重试")
                .setPositiveButton("确定", new LocateFailedDismissListener(this)).show();
    }
}
