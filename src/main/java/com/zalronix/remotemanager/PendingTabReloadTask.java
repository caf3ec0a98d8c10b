/*
 * Thread body started by PendingTabClickListener after the list is reset; it calls the activity's
 * loadVisits.
 */
package com.zalronix.remotemanager;

class PendingTabReloadTask implements Runnable {
    final PendingTabClickListener parent;

    PendingTabReloadTask(PendingTabClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.activity.loadVisits();
    }
}
