/*
 * Backs the daily report list with the activity's reports list, read afresh on every call, so
 * callers must call notifyDataSetChanged after changing that list. Each row shows the title and a
 * read or unread label and hides its separator on the last row. Each row also carries its report
 * as its tag, so the activity's shared click listener can find the report.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.enterpriseedition.R;

final class DailyReportListAdapter extends BaseAdapter {
	final DailyReportListActivity activity;
	
	DailyReportListAdapter(DailyReportListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		return activity.reports == null ? 0 : activity.reports.size();
	}
	
	@Override
	public final Object getItem(int position) {
		if (activity.reports == null || activity.reports.isEmpty()) {
			return null;
		}
		
		return activity.reports.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		// Ids are row positions, not report ids, so they shift whenever the list changes order.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; every field below is set again, so no value from
		// an earlier report remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.getContext()).inflate(R.layout.daily_report_list_item, null);
		}
		
		TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
		TextView tvState = (TextView)convertView.findViewById(R.id.tvState);
		DailyReportTable item = activity.reports.get(position);
		tvName.setText(item.getTitle());
		// Any readTime above zero counts as read; zero or less shows the unread label.
		tvState.setText(item.getReadTime() > 0 ? "已读" : "未读");
		
		// Only the last row hides its separator, and the others must show it again because
		// recycled rows may arrive hidden; for example, with 3 reports position 2 hides it while
		// positions 0 and 1 show it.
		if (position == activity.reports.size() - 1) {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		}
		else {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		}
		
		convertView.setTag(item);
		convertView.setClickable(true);
		convertView.setOnClickListener(activity.clickListener);
		return convertView;
	}
}
