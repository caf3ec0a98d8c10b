/*
 * UI-thread step posted by LoadVisitPlanTask when today's visit plan is not null; it makes the
 * llVisitByVisitPlan entry visible.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

class ShowVisitPlanEntryTask implements Runnable {
    final LoadVisitPlanTask parent;

    ShowVisitPlanEntryTask(LoadVisitPlanTask parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.activity.findViewById(R.id.llVisitByVisitPlan).setVisibility(View.VISIBLE);
    }
}
