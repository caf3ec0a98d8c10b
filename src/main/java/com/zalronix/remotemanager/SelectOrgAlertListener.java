/*
 * Closes the missing-organization prompt when its button is tapped, leaving the query form open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SelectOrgAlertListener implements DialogInterface.OnClickListener {
	
	final QueryClickListener2 parent;

	SelectOrgAlertListener(QueryClickListener2 parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
