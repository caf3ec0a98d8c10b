/*
 * Replaces the sub-form list screen's loading dialog with a data-error message. Its single button
 * closes the screen through DataErrorDismissListener3.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorRunnable5 implements Runnable {

    final SubFormListLoader loader;

    DataErrorRunnable5(SubFormListLoader loaderArg) {
        loader = loaderArg;
    }

    @Override
    public void run() {
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            // Once nulled, this field fails the same check here and in SubFormListUpdater, so the
            // dialog is not dismissed twice.
            loader.activity.loadingDialog = null;
        }
        new DialogBuilder(loader.activity.getContext())
                .setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new DataErrorDismissListener3(this)).show();
    }
}
