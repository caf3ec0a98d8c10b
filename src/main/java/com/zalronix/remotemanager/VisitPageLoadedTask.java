/*
 * UI-thread step run after VisitListWithTabActivity loads a page. It removes the load-more footer
 * once noMoreData is set, closes the loading dialog, appends the page to items and refreshes the
 * adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

import java.util.List;

class VisitPageLoadedTask implements Runnable {
    final VisitListWithTabActivity activity;
    final List items;

    VisitPageLoadedTask(VisitListWithTabActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public void run() {
        // When noMoreData is set the footer goes, so scrolling no longer triggers page loads.
        if(this.activity.noMoreData && this.activity.listView.getFooterViewsCount() > 0) {
            this.activity.listView.removeFooterView(this.activity.footerView);
        }

        if(this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
            this.activity.loadingDialog = null;
        }

        if(this.items != null && !this.items.isEmpty()) {
            this.activity.items.addAll(this.items);
        }

        // The tab listeners hide the list while a tab reloads. It reappears only if at least one
        // visit is now loaded, so an empty first page keeps it hidden.
        this.activity.listView.setVisibility(this.activity.items.size() < 1?View.GONE:View.VISIBLE);
        this.activity.adapter.notifyDataSetChanged();
    }
}
