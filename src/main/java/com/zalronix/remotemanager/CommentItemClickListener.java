/*
 * Handles a tap on an unread comment. It marks the comment read and saves it, drops it from the
 * activity's unread list and refreshes the list, then opens DailyReportActivity for the daily
 * report the comment is attached to.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;

import java.sql.SQLException;

class CommentItemClickListener implements AdapterView.OnItemClickListener{
    final NewCommentsActivity activity;

    CommentItemClickListener(NewCommentsActivity newCommentsActivity) {
        this.activity = newCommentsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes activity.unreadComments, the same list CommentListAdapter renders,
        // so both must keep the same order.
        CommentTable comment = activity.unreadComments.get(i);
        comment.setRead(true);
        try {
            Dao<CommentTable, Long> commentDao = activity.getDatabaseHelper().getDao(CommentTable.class);
            commentDao.createOrUpdate(comment);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The comment was fetched before this removal, so its attached entity id is still
        // available below. A failed save is only printed; the item is still removed and the report
        // is still opened.
        activity.unreadComments.remove(i);
        ((BaseAdapter)activity.commentList.getAdapter()).notifyDataSetChanged();

        Intent intent = new Intent(activity.getContext(), DailyReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(DailyReportActivity.ID_EXTRA, comment.getAttachedEntityId());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
