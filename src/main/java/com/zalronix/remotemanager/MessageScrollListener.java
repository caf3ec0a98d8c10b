/*
 * Starts loading the next page on a new thread when the list is scrolled to its end.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener {

    final MessageListActivity activity;
    MessageScrollListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is true when the last item is visible; for example, item 10 plus 5 visible equals
        // 15 in total. The loading flag blocks a second thread while one is running, and hasMore
        // stops loading after an empty page.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (!activity.loading && activity.hasMore) {
                activity.loading = true;
                activity.loadThread = new Thread(activity.loadRunnable);
                activity.loadThread.start();
            }
        }
    }
}
