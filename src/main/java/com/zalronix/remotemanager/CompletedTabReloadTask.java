/*
 * Thread body started by CompletedTabClickListener after the list is reset; it calls the
 * activity's loadVisits off the UI thread.
 */
package com.zalronix.remotemanager;

class CompletedTabReloadTask implements Runnable {
    final CompletedTabClickListener parent;

    CompletedTabReloadTask(CompletedTabClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.activity.loadVisits();
    }
}
