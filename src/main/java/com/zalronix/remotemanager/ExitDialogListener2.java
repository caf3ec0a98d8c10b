/*
 * Dismisses the upload result dialog, then finishes the activity reached through the owner and
 * holder chain that starts at PhotoUploadResultRunnable2.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExitDialogListener2 implements DialogInterface.OnClickListener {
	final PhotoUploadResultRunnable2 owner;
	
	ExitDialogListener2(PhotoUploadResultRunnable2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.holder.owner.holder.owner.submitListener.owner.activity.finish();
	}
}
