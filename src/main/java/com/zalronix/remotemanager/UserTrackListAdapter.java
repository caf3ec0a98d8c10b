/*
 * Feeds the track list activity's points to a list view, one row per point showing its time and
 * address. A row view that the list passes back is reused.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * UserTrackListView适配器
 */
final class UserTrackListAdapter extends BaseAdapter {

	final UserTrackListActivity activity;
	UserTrackListAdapter(final UserTrackListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		return activity.tracksWithText == null ? 0 : activity.tracksWithText.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.tracksWithText == null || activity.tracksWithText.isEmpty() ? null : activity.tracksWithText.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position; 
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is filled again rather than inflated again.
		if(convertView == null) {
			convertView = LayoutInflater.from(activity.getContext()).inflate(R.layout.user_track_list_item, null);
		}
		
		TextView timeText  = (TextView)convertView.findViewById(R.id.tvTime);
		TextView addressText = (TextView)convertView.findViewById(R.id.tvAddress);
		UserTrackPoint track = activity.tracksWithText.get(position);
		
		timeText.setText(track.timeText);
		addressText.setText("位于："+track.address);
		
		// The row's tag is set to its point, which can be read back later through getTag.
		convertView.setTag(track);
		return convertView;
	}	

}
