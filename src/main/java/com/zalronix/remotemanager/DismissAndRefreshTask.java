/*
 * UI-thread step that closes the activity's loading dialog and clears its reference, then
 * refreshes the adapter if one exists. It reaches the activity through the RefreshTask it was
 * built with.
 */
package com.zalronix.remotemanager;

class DismissAndRefreshTask implements Runnable {
    final RefreshTask holder;

    DismissAndRefreshTask(RefreshTask refreshTask) {
        this.holder = refreshTask;
    }

    public void run() {
        if(this.holder.owner.activity.loadingDialog != null && this.holder.owner.activity.loadingDialog.isShowing()) {
            this.holder.owner.activity.loadingDialog.dismiss();
            this.holder.owner.activity.loadingDialog = null;
        }

        if(this.holder.owner.activity.adapter != null) {
            this.holder.owner.activity.adapter.notifyDataSetChanged();
        }

    }
}
