/*
 * Click handler for the map screen's refresh control; each tap calls setPlanVisible(true) on the
 * map activity.
 */
package com.zalronix.remotemanager;

import android.view.View;

class MapViewRefreshClickListener implements View.OnClickListener {
    final VisitPlanMapViewActivity activity;

    MapViewRefreshClickListener(VisitPlanMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setPlanVisible(true);
    }
}
