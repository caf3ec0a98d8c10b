/*
 * Thread body for LoadMoreScrollListener4's page load; it calls the activity's loadVisits.
 */
package com.zalronix.remotemanager;

class LoadMoreTask2 implements Runnable {
    final LoadMoreScrollListener4 parent;

    LoadMoreTask2(LoadMoreScrollListener4 parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.activity.loadVisits();
    }
}
