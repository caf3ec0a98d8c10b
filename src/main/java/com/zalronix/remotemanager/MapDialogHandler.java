/*
 * Main-thread handler for the attendance map screen: on a message whose what is 4097 it resets the
 * map view, then dismisses and clears any showing loading dialog. Other messages are ignored.
 */
package com.zalronix.remotemanager;

import android.os.Handler;
import android.os.Message;

class MapDialogHandler extends Handler {
	private final AttendanceMapActivity activity;
	
	MapDialogHandler(AttendanceMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (4097 == msg.what) {
			this.activity.resetView();
			
			if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
				this.activity.loadingDialog.dismiss();
			}
			this.activity.loadingDialog = null;
		} 
	}
}
