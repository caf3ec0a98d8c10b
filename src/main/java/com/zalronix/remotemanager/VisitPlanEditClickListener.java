package com.zalronix.remotemanager;

import android.view.View;

class VisitPlanEditClickListener implements View.OnClickListener {
    final VisitPlanEditActivity activity;

    VisitPlanEditClickListener(VisitPlanEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click goes to onActionClick; the clicked view is not used.
        activity.submitVisitPlan();
    }
}
