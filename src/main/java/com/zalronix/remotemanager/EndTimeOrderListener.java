/*
 * Button handler for the end-before-start warning from SearchClickListener3; it only dismisses the
 * dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class EndTimeOrderListener implements DialogInterface.OnClickListener {
	final SearchClickListener3 searchListener;

	EndTimeOrderListener(SearchClickListener3 searchListener) {
		this.searchListener = searchListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
