/*
 * Button handler for the location-failure alert; it only closes the alert and starts nothing else.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class LocationFailedDismissListener implements
		DialogInterface.OnClickListener {
	final ExpenseLocationFailedRunnable parent;

	LocationFailedDismissListener(ExpenseLocationFailedRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
