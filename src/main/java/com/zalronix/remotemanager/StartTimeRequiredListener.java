/*
 * Button handler for the dialog saying both start and end times must be chosen; it only dismisses
 * the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class StartTimeRequiredListener implements DialogInterface.OnClickListener {
	final SearchClickListener3 searchListener;

	StartTimeRequiredListener(SearchClickListener3 searchListener) {
		this.searchListener = searchListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
