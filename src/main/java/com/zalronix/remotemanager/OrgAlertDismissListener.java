/*
 * Closes the alert that the query button raises when no organization has been chosen yet.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class OrgAlertDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener3 queryListener;
	OrgAlertDismissListener(final QueryClickListener3 queryListener) {
		this.queryListener = queryListener; 
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
