/*
 * Closes the alert that the query button raises when no statistic type is ticked, leaving the
 * query screen as it was.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataTypeAlertDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener3 queryListener;
	DataTypeAlertDismissListener(final QueryClickListener3 queryListener) {
		this.queryListener = queryListener; 
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
