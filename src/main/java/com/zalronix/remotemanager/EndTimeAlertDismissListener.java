/*
 * Closes the alert that the query button raises when the end time is not later than the start
 * time.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class EndTimeAlertDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener3 queryListener;
	EndTimeAlertDismissListener(final QueryClickListener3 queryListener) {
		this.queryListener = queryListener; 
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
