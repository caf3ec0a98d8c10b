/*
 * Button handler for the dialog asking the user to select staff. It only dismisses the dialog,
 * because the search has already returned.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class StaffRequiredListener implements DialogInterface.OnClickListener {
	final SearchClickListener3 searchListener;

	StaffRequiredListener(SearchClickListener3 searchListener) {
		this.searchListener = searchListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
