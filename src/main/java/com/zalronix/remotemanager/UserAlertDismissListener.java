/*
 * Closes the alert that the query button raises when no user has been selected.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UserAlertDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener3 queryListener;
	UserAlertDismissListener(final QueryClickListener3 queryListener) {
		this.queryListener = queryListener; 
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
