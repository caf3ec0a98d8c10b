/*
 * Opens VisitPlanMapViewActivity for the plan being edited, passing the plan's database id under
 * the visitPlanId extra.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenMapClickListener implements View.OnClickListener {

    final VisitPlanEditActivity activity;

    OpenMapClickListener(VisitPlanEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getContext(), VisitPlanMapViewActivity.class);
        Bundle bundle = new Bundle();
        // The id is read at click time, so it follows whichever visitPlan the activity holds at
        // that moment.
        bundle.putLong("visitPlanId", this.activity.visitPlan.getId());
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}// end class OpenMapClickListener
