/*
 * Dismisses the dialog and then finishes the check-in activity, which closes the screen when this
 * button is chosen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CheckInCancelListener2 implements DialogInterface.OnClickListener {
	
	final CheckInActivity activity;
	
	CheckInCancelListener2(CheckInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
