/*
 * Closes the prompt shown when the start or end time is unset, returning the user to the query
 * form.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SelectTimeAlertListener implements DialogInterface.OnClickListener {
	
	final QueryClickListener2 parent;

	SelectTimeAlertListener(QueryClickListener2 parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
