/*
 * Renders the activity's unread comments as list rows. It reads unreadComments live, so the rows
 * follow the list after each notifyDataSetChanged. Each row shows the creator, the send time, the
 * comment text, and the title of the attached daily report, which is looked up in the local
 * database on every bind.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class CommentListAdapter extends BaseAdapter {

    final NewCommentsActivity activity;

    CommentListAdapter(NewCommentsActivity newCommentsActivity) {
        this.activity = newCommentsActivity;
    }

    @Override
    public int getCount() {
        return activity.unreadComments.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.unreadComments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the row position, not a database id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentTable comment = activity.unreadComments.get(i);
        // Reuses a recycled row when one is given; otherwise inflates new_comment_list_item with
        // no parent.
        if(view == null){
            LayoutInflater inflater = LayoutInflater.from(activity.getContext());
            view = inflater.inflate(R.layout.new_comment_list_item, null);
        }

        TextView creatorView = (TextView) view.findViewById(R.id.tvCreator);
        creatorView.setText(comment.getCreatorName());
        TextView dateView = (TextView) view.findViewById(R.id.tvDate);
        Calendar cal = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        cal.setTimeInMillis(comment.getSentTime());
        // Formats the send time as month.day hour:minute, e.g. "03.07 14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
        dateView.setText(sdf.format(cal.getTime()));

        TextView entityView = (TextView) view.findViewById(R.id.tvEntity);
        try {
            // Runs one database query per bound row. If no daily report matches the attached id,
            // or the query throws, the entity text is left as it was.
            Dao<DailyReportTable, Long> dao = activity.getDatabaseHelper().getDao(DailyReportTable.class);
            DailyReportTable dailyReport = dao.queryForId(comment.getAttachedEntityId());
            if(dailyReport != null)
                entityView.setText(dailyReport.getTitle());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        TextView contentView = (TextView) view.findViewById(R.id.tvContent);
        contentView.setText(comment.getContent());

        return view;
    }
}
