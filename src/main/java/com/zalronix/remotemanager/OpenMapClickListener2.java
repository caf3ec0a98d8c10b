/*
 * Opens the map screen for the plan shown on the visit plan screen.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenMapClickListener2 implements View.OnClickListener {
    final VisitPlanViewActivity activity;
    OpenMapClickListener2(VisitPlanViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getContext(), VisitPlanMapViewActivity.class);
        Bundle bundle = new Bundle();
        // Uses the activity's visitPlanId field rather than visitPlan.getId(), which the edit
        // listener uses.
        bundle.putLong("visitPlanId", activity.visitPlanId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
