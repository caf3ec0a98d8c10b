/*
 * Runnable that calls loadNextPage on the activity of the owning scroll listener.
 */
package com.zalronix.remotemanager;

class DataRefreshTask implements Runnable {

    final CandidateScrollListener owner;

    DataRefreshTask(CandidateScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadNextPage();
    }
}
