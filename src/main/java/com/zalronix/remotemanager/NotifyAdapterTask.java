/*
 * Tells the comment list's adapter, which must be a BaseAdapter, that its data changed; Android
 * expects this call on the main thread.
 */
package com.zalronix.remotemanager;

import android.widget.BaseAdapter;

class NotifyAdapterTask implements Runnable{
    final NewCommentsActivity activity;

    NotifyAdapterTask(NewCommentsActivity newCommentsActivity) {
        this.activity = newCommentsActivity;
    }

    @Override
    public void run(){
        ((BaseAdapter)activity.commentList.getAdapter()).notifyDataSetChanged();
    }
}
