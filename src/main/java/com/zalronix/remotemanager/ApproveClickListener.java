/*
 * Handles the approve button by asking the visit plan screen to submit an approval, passing true
 * where a denial passes false.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ApproveClickListener implements View.OnClickListener {
    final VisitPlanViewActivity activity;
    ApproveClickListener(VisitPlanViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitApproval(true);
    }
}
