/*
 * Posted to the UI thread when LoadVisitPlansRunnable fails. It closes the loading dialog if it is
 * still showing, then shows a data-error message whose OK button closes the screen through
 * ExitAfterErrorListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class LoadErrorRunnable implements Runnable {
    final LoadVisitPlansRunnable loader;

    LoadErrorRunnable(LoadVisitPlansRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }
        new DialogBuilder(loader.activity.getContext())
                .setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new ExitAfterErrorListener(this))
                .show();
    }
}
