/*
 * Runs on the UI thread after LoadVisitPlanRunnable fails. It closes any waiting dialog and shows
 * an error dialog whose single button leaves the activity through ErrorDialogExitListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class LoadErrorRunnable2 implements Runnable {
    final LoadVisitPlanRunnable loader;

    LoadErrorRunnable2(LoadVisitPlanRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The reference is cleared so that later checks for a showing dialog find none.
        if ((loader.activity.waitingDialog != null) && (loader.activity.waitingDialog.isShowing())) {
            loader.activity.waitingDialog.dismiss();
            loader.activity.waitingDialog = null;
        }

        new DialogBuilder(loader.activity.getContext())
                .setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new ErrorDialogExitListener(this))
                .show();
    }
}
