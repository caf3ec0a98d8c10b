/*
 * On each click, starts Customer4RoutePlanActivity with no extras; nothing from the navigation
 * screen is passed along.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * 路线规划的点击事件监听器
 */
class RoutePlanClickListener implements View.OnClickListener {
    final VisitNavigationActivity activity;

    RoutePlanClickListener(VisitNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getContext(), Customer4RoutePlanActivity.class);
        activity.startActivity(intent);
    }
}
