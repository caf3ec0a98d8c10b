package com.zalronix.remotemanager;

import com.zalronix.remotemanager.util.RoutePlanHelper;

class LoadVisitPlanTask implements Runnable {
    final VisitNavigationActivity activity;

    LoadVisitPlanTask(VisitNavigationActivity activity) {
        this.activity = activity;
    }

    /**
     * Fetches today's plan; the plan entry is revealed only when a plan exists.
     */
    public void run() {
        this.activity.visitPlan = RoutePlanHelper.getTodayVisitPlan();
        if(this.activity.visitPlan != null) {
            this.activity.runOnUiThread(new ShowVisitPlanEntryTask(this));
        }

        // A null loadThread means onPause ran: the plan is dropped so the next resume loads again.
        if(this.activity.loadThread == null) {
            this.activity.visitPlan = null;
        } else {
            this.activity.runOnUiThread(new HideLoadingTask(this));
        }

    }
}
