/*
 * Polls the comment table in the background, then posts two steps to the swipe layout's UI thread:
 * first it reloads unread comments, then it runs RefreshDoneTask.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.util.JsonRecordImporter;

import java.util.Calendar;

class CommentsRefreshTask implements Runnable {

    final CommentsRefreshListener owner;
    CommentsRefreshTask(CommentsRefreshListener owner){
        this.owner = owner;
    }

    @Override
    public void run() {

        JsonRecordImporter.pollTable(Calendar.getInstance().getTimeInMillis(), CommentTable.class);
        // Posted runnables run in posting order on the UI thread, so the unread list is cleared
        // and reloaded before RefreshDoneTask runs.
        owner.activity.swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                owner.activity.unreadComments.clear();
                owner.activity.loadUnreadComments();
            }
        });
        owner.activity.swipeLayout.post(new RefreshDoneTask(this));
    }
}
