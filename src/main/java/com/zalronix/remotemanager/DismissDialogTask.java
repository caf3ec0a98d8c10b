package com.zalronix.remotemanager;

class DismissDialogTask implements Runnable {
    final HomeActivity activity;

    DismissDialogTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        activity.warnNoNetwork();
    }
}
