/*
 * Closes the alert that the query button raises when the start or end time is still unset.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TimeAlertDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener3 queryListener;
	TimeAlertDismissListener(final QueryClickListener3 queryListener) {
		this.queryListener = queryListener; 
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
