package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;


class VisitPlanItemClickListener implements AdapterView.OnItemClickListener {
    final VisitPlanListActivity activity;

    VisitPlanItemClickListener(VisitPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, VisitPlanViewActivity.class);
        Bundle b = new Bundle();
        // The position maps straight into plans, in adapter order. Only the plan id is passed on.
        b.putLong("visitPlanId", activity.plans.get(position).getId());
        intent.putExtras(b);
        activity.startActivity(intent);
    }
}
