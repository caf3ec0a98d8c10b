/*
 * Ends a comment refresh on the UI. It reaches the activity through the CommentsRefreshTask's
 * owner, tells the list adapter its data changed and stops the swipe refresh spinner.
 */
package com.zalronix.remotemanager;

import android.widget.BaseAdapter;

class RefreshDoneTask implements Runnable{
    final CommentsRefreshTask owner;
    RefreshDoneTask(CommentsRefreshTask owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        ((BaseAdapter)owner.owner.activity.commentList.getAdapter()).notifyDataSetChanged();
        owner.owner.activity.swipeLayout.setRefreshing(false);
    }
}
