package com.zalronix.remotemanager;

class HideLoadingTask implements Runnable {
    final LoadVisitPlanTask parent;

    HideLoadingTask(LoadVisitPlanTask parent) {
        this.parent = parent;
    }

    public void run() {
        // Closes and clears the loading dialog; posted only while the load thread is still wanted.
        if(this.parent.activity.loadingDialog != null && this.parent.activity.loadingDialog.isShowing()) {
            this.parent.activity.loadingDialog.dismiss();
            this.parent.activity.loadingDialog = null;
        }

    }
}
