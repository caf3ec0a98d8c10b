/*
 * Posted to the UI thread when SyncVisitsTask finishes. It closes the waiting dialog and refreshes
 * the adapter so rows redraw with the reloaded visits. It reaches the activity through three
 * parent links.
 */
package com.zalronix.remotemanager;

class SyncDoneTask2 implements Runnable {
    final SyncVisitsTask parent;

    SyncDoneTask2(SyncVisitsTask parent) {
        this.parent = parent;
    }

    public void run() {
        if(this.parent.parent.parent.activity.loadingDialog != null && this.parent.parent.parent.activity.loadingDialog.isShowing()) {
            this.parent.parent.parent.activity.loadingDialog.dismiss();
            this.parent.parent.parent.activity.loadingDialog = null;
        }

        if(this.parent.parent.parent.activity.adapter != null) {
            this.parent.parent.parent.activity.adapter.notifyDataSetChanged();
        }

    }
}
