package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ActivityCloseListener implements DialogInterface.OnClickListener {

	final CardSwipeResultRunnable host;
	ActivityCloseListener(final CardSwipeResultRunnable host) {
		this.host = host; 
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		// Dismisses the dialog, then finishes the activity reached through
		// host.owner.submitListener.owner.
		host.owner.submitListener.owner.activity.finish();
	}
	
}
