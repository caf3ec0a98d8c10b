/*
 * When the attendance dialog is cancelled, dismisses it and cancels the activity's pending fetch
 * call if one exists, so the request stops along with the dialog.
 */
package com.zalronix.remotemanager;

import android.app.Dialog;
import android.content.DialogInterface;

class AttendanceDialogCancelListener implements DialogInterface.OnCancelListener {
	final AttendanceActivity activity;
	final Dialog dialog;
	
	AttendanceDialogCancelListener(AttendanceActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.dismiss();
		
		// Any exception from cancel is ignored, since the dialog has already been dismissed by
		// then.
		try {
			if (activity.fetchCall != null) {
				activity.fetchCall.cancel();
			}
		}
		catch (Exception e) { }
	}
}
