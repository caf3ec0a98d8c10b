package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnFlingListener;

/**
 * Continues the deferred launch after the save, whether or not it succeeded.
 */
class PhotoPickDismissCallback implements ResultCallback {
	PhotoPickDismissCallback(final PhotoPickCallback parent, final OnFlingListener launcher) {
		this.parent = parent;
		this.launcher = launcher;
	}

	@Override
	public void onResult(boolean success, String errorMessage) {
		launcher.continueLaunch();
	}

	private final PhotoPickCallback parent;
	private final OnFlingListener launcher;
}
