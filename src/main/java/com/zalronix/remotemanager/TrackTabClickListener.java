package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * Switches to the live-inspection tab: its user selector and button replace the track filters.
 */
class TrackTabClickListener implements View.OnClickListener {
	final UserTrackQueryActivity activity;
	final TextView tabInspect;
	final TextView tabQueryTrack;

	TrackTabClickListener(UserTrackQueryActivity activity, TextView tabInspect, TextView tabQueryTrack) {
		this.activity = activity;
		this.tabInspect = tabInspect;
		this.tabQueryTrack = tabQueryTrack;
	}

	@Override
	public void onClick(View v) {
		this.tabInspect.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		this.tabQueryTrack.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
		this.activity.noPermissionView.setVisibility(View.GONE);
		this.activity.trackFilters.setVisibility(View.GONE);
		this.activity.inspectFilters.setVisibility(View.VISIBLE);
	}
}
