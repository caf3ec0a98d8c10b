/*
 * Rebuilds the comment list view from the activity's in-memory comments, in list order. It marks
 * each unread comment as read in the local database as it goes. Each comment becomes one inflated
 * row showing its creator, send time and content.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class CommentListRefresher implements Runnable {

	final DailyReportActivity activity;

	CommentListRefresher(DailyReportActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// Old rows are removed first so repeated runs do not stack duplicate rows.
		activity.commentContainer.removeAllViews();
		for(CommentTable comment : activity.comments){
			try {
				Dao<CommentTable,Long> cd = activity.getDatabaseHelper().getDao(CommentTable.class);
				// Only unread comments are written, so redrawing an already-read list causes no
				// database writes.
				if(!comment.isRead()) {
					comment.setRead(true);
					cd.createOrUpdate(comment);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			View layout = LayoutInflater.from(activity.getContext()).inflate(R.layout.comment_list_item, null);
			TextView creatorView = (TextView) layout.findViewById(R.id.tvCreator);
			creatorView.setText(comment.getCreatorName());
			TextView dateView = (TextView) layout.findViewById(R.id.tvDate);
			Calendar cal = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
			cal.setTimeInMillis(comment.getSentTime());
			// The send time is shown as month.day hour:minute without the year, e.g. 03.07 14:05.
			SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
			dateView.setText(sdf.format(cal.getTime()));
			TextView contentView = (TextView) layout.findViewById(R.id.tvContent);
			contentView.setText(comment.getContent());
			activity.commentContainer.addView(layout);
		}
	}

}
