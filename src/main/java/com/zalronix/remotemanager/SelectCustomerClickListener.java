/*
 * Opens VisitPlanSelectCustomerActivity for the plan being edited, always passing the current
 * plan's id under visitPlanId.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SelectCustomerClickListener implements View.OnClickListener {

    final VisitPlanEditActivity activity;

    SelectCustomerClickListener(VisitPlanEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getContext(), VisitPlanSelectCustomerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("visitPlanId", this.activity.visitPlan.getId());
        // The extra bypass id is added only when the activity holds a positive visitPlanId; with
        // zero or below, the key is left out of the bundle.
        if (this.activity.visitPlanId > 0) {
            bundle.putLong("mIntentParamBypassVisitPlanId", this.activity.visitPlanId);
        }
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}// end class SelectCustomerClickListener
