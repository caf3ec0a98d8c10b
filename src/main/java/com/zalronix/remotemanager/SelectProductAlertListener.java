/*
 * Closes the prompt shown when no product is ticked, leaving the query form open so products can
 * be chosen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SelectProductAlertListener implements DialogInterface.OnClickListener {
	
	final QueryClickListener2 parent;

	SelectProductAlertListener(QueryClickListener2 parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
