/*
 * Opens the edit screen for the shown visit plan.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditPlanClickListener implements View.OnClickListener {
    final VisitPlanViewActivity activity;

    EditPlanClickListener(VisitPlanViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getContext(), VisitPlanEditActivity.class);
        Bundle bundle = new Bundle();
        // Both the plan id and its target date are read from the loaded visitPlan object.
        bundle.putLong("visitPlanId", activity.visitPlan.getId());
        bundle.putLong("visitPlanDate", activity.visitPlan.getTargetDate());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
