/*
 * Turns on the comment screen's swipe refresh spinner; it is meant to be run on the UI thread.
 */
package com.zalronix.remotemanager;

class ShowRefreshingTask implements Runnable{
    final NewCommentsActivity activity;

    ShowRefreshingTask(NewCommentsActivity newCommentsActivity) {
        this.activity = newCommentsActivity;
    }

    @Override
    public void run() {
        activity.swipeLayout.setRefreshing(true);
    }
}
