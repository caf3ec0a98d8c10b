/*
 * List adapter that draws the activity's exhibitions list, read afresh on every call, as one row
 * per exhibition named after its type. getCount returns 0 while the list is null, and getItemId is
 * just the position.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.enterpriseedition.R;

class ExhibitionListAdapter extends BaseAdapter { 

	final ExhibitionListActivity activity; 

	ExhibitionListAdapter(ExhibitionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.exhibitions == null ? 0 : this.activity.exhibitions.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.exhibitions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		if (null == convertView) {
			convertView = LayoutInflater.from(this.activity.getContext())
					.inflate(R.layout.exhibition_list_item, null);
		}
		ExhibitionTable e = this.activity.exhibitions.get(position);
		// 同类型的陈列按出现次序编号
		int count = 1;
		// Counts the run of directly preceding rows with the same type id; for types A, A, B, A
		// the names become A, A2, B, A, because B breaks the run.
		for (int i = position - 1; i >= 0 && this.activity.exhibitions.get(i).getType().getId() == this.activity.exhibitions.get(position).getType().getId(); --i)
			++count;
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		tvName.setText(e.getType().getName()
				+ (count > 1 ? count : ""));
		// The separator line is hidden only under the last row.
		if (position == this.activity.exhibitions.size() - 1) {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		} else
			convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		convertView.setTag(e);
		return convertView;
	}
}
