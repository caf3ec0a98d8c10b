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

        // Without loaded customers the plan is dropped and the loading dialog is left as it is.
        if(this.activity.todayCustomers == null) {
            this.activity.visitPlan = null;
        } else {
            this.activity.runOnUiThread(new HideLoadingTask(this));
        }

    }
}
