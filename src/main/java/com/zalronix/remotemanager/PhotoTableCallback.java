package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.view.PhotoCreateListener;

/**
 * Keeps activity.photos in step with photos taken for the check-in, so they are sent with it. A
 * null photo is ignored.
 */
class PhotoTableCallback implements PhotoCreateListener {
	final CheckInActivity activity;

	PhotoTableCallback(CheckInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreated(PhotoTable photo) {
		if (photo != null && activity.photos != null) {
			activity.photos.add(photo);
		}
	}
}
