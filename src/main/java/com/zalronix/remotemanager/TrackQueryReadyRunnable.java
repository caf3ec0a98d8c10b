package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Sets up both user selectors once the saved query is read: one user for the track query (the
 * saved one preselected), any number for the live inspection; both list subordinates only.
 */
class TrackQueryReadyRunnable implements Runnable {
	final TrackQueryUserLoader loader;

	TrackQueryReadyRunnable(TrackQueryUserLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		UserTrackQueryActivity activity = this.loader.activity;
		// Cleared already when the user cancelled or left the screen.
		if (activity.loadingDialog == null) {
			return;
		}
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		activity.loadingDialog = null;

		ArrayList<Integer> subordinates = new ArrayList<Integer>();
		subordinates.add(2);
		activity.trackUserSelector.setup(activity, PermissionResourceEnum.TRACK.getName(), PermissionActionEnum.READ.getName(),
				subordinates, false, activity.users, false);
		activity.inspectUserSelector.setup(activity, PermissionResourceEnum.TRACK.getName(),
				PermissionActionEnum.INSPECT.getName(), new ArrayList<Integer>(subordinates), true);
		if (activity.date > 0) {
			activity.dateView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(activity.date));
		}
		activity.loaded = true;
	}
}
