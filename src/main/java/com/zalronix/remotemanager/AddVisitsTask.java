/*
 * Runs on the UI thread after a page of visits has been fetched. It appends the page to the
 * activity's visitItems, closes the loading dialog and refreshes the list. Once noMoreData is set,
 * it also removes the footer.
 */
package com.zalronix.remotemanager;

import android.view.View;

import java.util.List;

class AddVisitsTask implements Runnable {
    final VisitListActivity activity;
    final List items;

    AddVisitsTask(VisitListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public void run() {
        // The footer count check keeps it from removing a footer that is already gone.
        if(this.activity.noMoreData && this.activity.listView.getFooterViewsCount() > 0) {
            this.activity.listView.removeFooterView(this.activity.footerView);
        }

        if(this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
            this.activity.loadingDialog = null;
        }

        // A null or empty page leaves visitItems unchanged, but the visibility and adapter refresh
        // below still run.
        if(this.items != null && !this.items.isEmpty()) {
            this.activity.visitItems.addAll(this.items);
        }

        // The list is hidden while no visits are loaded.
        this.activity.listView.setVisibility(this.activity.visitItems.size() < 1?View.GONE:View.VISIBLE);
        this.activity.adapter.notifyDataSetChanged();
    }
}
