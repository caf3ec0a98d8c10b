/*
 * Starts paging for the plan list: when the last item, the footer included, comes into view, it
 * calls loadMore on the activity.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

class VisitPlanListScrollListener implements AbsListView.OnScrollListener {
    final VisitPlanListActivity activity;

    VisitPlanListScrollListener(VisitPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int index = firstVisibleItem + visibleItemCount;
        int footerViewCount = activity.lvPlans.getFooterViewsCount();
        // Example: with 16 plans and one footer, totalItemCount is 17, so a load starts once
        // firstVisibleItem plus visibleItemCount reaches 17, and only while a footer remains and
        // no waiting dialog is showing.
        if (index == totalItemCount && index > footerViewCount) {
            if (footerViewCount > 0) {
                if ((null == activity.waitingDialog) || (!activity.waitingDialog.isShowing()))
                    activity.loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
