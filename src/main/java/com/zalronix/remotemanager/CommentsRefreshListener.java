/*
 * On a swipe-to-refresh gesture, starts a new thread running CommentsRefreshTask, so the poll
 * stays off the UI thread.
 */
package com.zalronix.remotemanager;

class CommentsRefreshListener implements com.aspsine.swipetoloadlayout.OnRefreshListener {

    final NewCommentsActivity activity;
    CommentsRefreshListener(NewCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new Thread(new CommentsRefreshTask(this)).start();
    }
}
