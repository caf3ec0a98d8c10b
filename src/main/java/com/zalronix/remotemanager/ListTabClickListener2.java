package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * Switches to the track-query tab. Its filters show only when the permission check allowed track
 * queries (queryMode); otherwise the no-permission text shows.
 */
class ListTabClickListener2 implements View.OnClickListener {
	final UserTrackQueryActivity activity;
	final TextView tabInspect;
	final TextView tabQueryTrack;

	ListTabClickListener2(UserTrackQueryActivity activity, TextView tabInspect, TextView tabQueryTrack) {
		this.activity = activity;
		this.tabInspect = tabInspect;
		this.tabQueryTrack = tabQueryTrack;
	}

	@Override
	public void onClick(View v) {
		this.tabQueryTrack.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		this.tabInspect.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
		this.activity.inspectFilters.setVisibility(View.GONE);
		if (this.activity.queryMode) {
			this.activity.noPermissionView.setVisibility(View.GONE);
			this.activity.trackFilters.setVisibility(View.VISIBLE);
		} else {
			this.activity.noPermissionView.setVisibility(View.VISIBLE);
			this.activity.trackFilters.setVisibility(View.GONE);
		}
	}
}
