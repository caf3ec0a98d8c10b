/*
 * Runnable that calls the activity's loadVisits on whatever thread runs it.
 */
package com.zalronix.remotemanager;

class ReloadVisitsTask implements Runnable {
    final VisitListWithTabActivity activity;

    ReloadVisitsTask(VisitListWithTabActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadVisits();
    }
}
