/*
 * Posted by ReportDraftLoader when loading the report fails. It closes the loading dialog if it is
 * showing, then shows a data-error message. The dialog is not cancelable, and its button leads to
 * DataErrorFinishListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogRunnable implements Runnable {
    final ReportDraftLoader loader;

    DataErrorDialogRunnable(ReportDraftLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }

        DialogBuilder builder = new DialogBuilder(loader.activity.getContext());
        // The button finishes the edit activity, so a failed load does not leave an empty form
        // open.
        builder.setCancelable(false).setMessage("数据异常，请退出应用重试")
                .setPositiveButton("确定", new DataErrorFinishListener(this)).show();
    }
}
