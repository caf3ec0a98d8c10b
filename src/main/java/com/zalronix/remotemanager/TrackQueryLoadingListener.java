package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.OnCheckedChangeListener;

/**
 * Toggles query mode: unchecked shows the no-permission view and hides the filters, checked shows
 * the filters.
 */
class TrackQueryLoadingListener implements OnCheckedChangeListener {
	final UserTrackQueryActivity activity;

	TrackQueryLoadingListener(UserTrackQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(boolean checked) {
		if (!checked) {
			this.activity.noPermissionView.setVisibility(View.VISIBLE);

			// hide filters
			this.activity.trackFilters.setVisibility(View.GONE);
		}
		else {
			// show filters
			this.activity.trackFilters.setVisibility(View.VISIBLE);
		}

		// Recorded after the views change, so queryMode always matches the latest checked state.
		this.activity.queryMode = checked;
	}
}
