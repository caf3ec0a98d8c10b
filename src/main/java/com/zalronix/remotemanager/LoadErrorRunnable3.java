/*
 * Runs on the UI thread when LoadVisitPlanTask2 fails while the activity's load thread is still
 * set. It closes the loading dialog if it is showing, then shows an error dialog whose only button
 * finishes the activity through ErrorFinishListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class LoadErrorRunnable3 implements Runnable {
    final LoadVisitPlanTask2 loader;

    LoadErrorRunnable3(LoadVisitPlanTask2 loadVisitPlanTask2) {
        this.loader = loadVisitPlanTask2;
    }

    @Override
    public void run() {
        if (!(this.loader.activity.loadingDialog == null || !this.loader.activity.loadingDialog.isShowing())) {
            this.loader.activity.loadingDialog.dismiss();
            this.loader.activity.loadingDialog = null;
        }
        new DialogBuilder(this.loader.activity.getContext()).setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new ErrorFinishListener(this)).show();
    }
}
