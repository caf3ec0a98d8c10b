/*
 * Closes the prompt shown when the end time is not after the start time, leaving the form as it
 * was.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TimeOrderAlertListener implements DialogInterface.OnClickListener {
	
	final QueryClickListener2 parent;

	TimeOrderAlertListener(QueryClickListener2 parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
