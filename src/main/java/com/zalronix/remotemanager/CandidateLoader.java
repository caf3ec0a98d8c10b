package com.zalronix.remotemanager;

import java.util.ArrayList;

/**
 * Loads candidates off the UI thread.
 */
class CandidateLoader implements Runnable {
    final VisitPlanSelectCustomerActivity activity;
    CandidateLoader(VisitPlanSelectCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList allCandidates = activity.loadCustomerItems();
        // If loadThread was cleared or replaced meanwhile, results are dropped and no completion is
        // posted.
        if (activity.loadThread == Thread.currentThread()) {
            activity.customerListMap.setCandidates(allCandidates);
            activity.runOnUiThread(new CandidateLoadDoneRunnable(this));
        }
    }
}
