package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnFlingListener;

/**
 * Fires the fling listener after the save, whether or not it succeeded.
 */
class PhotoPickDismissCallback implements ResultCallback {
	PhotoPickDismissCallback(final PhotoPickCallback parent, final OnFlingListener dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean success, String errorMessage) {
		dialog.onFlingDetected();
	}

	private final PhotoPickCallback parent;
	private final OnFlingListener dialog;
}
