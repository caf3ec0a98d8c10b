/*
 * Closes the prompt shown when the start or end time is unset, leaving the form open so times can
 * be picked.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TimeMissingDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener queryListener;

	TimeMissingDismissListener(QueryClickListener queryListener) {
		this.queryListener = queryListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
