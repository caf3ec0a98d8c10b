package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.OnCheckedChangeListener;

/**
 * Applies the permission result: denied shows the no-permission view and hides the filters,
 * permitted shows the filters.
 */
class TrackQueryLoadingListener implements OnCheckedChangeListener {
	final UserTrackQueryActivity activity;

	TrackQueryLoadingListener(UserTrackQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPermissionChecked(boolean checked) {
		if (!checked) {
			this.activity.noPermissionView.setVisibility(View.VISIBLE);

			// hide filters
			this.activity.trackFilters.setVisibility(View.GONE);
		}
		else {
			// show filters
			this.activity.trackFilters.setVisibility(View.VISIBLE);
		}

		// Recorded after the views change, so queryMode always matches the latest permission result.
		this.activity.queryMode = checked;
	}
}
