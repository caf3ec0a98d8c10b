/*
 * Closes the prompt shown when the start time is not before the end time; the form stays open for
 * correction.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TimeOrderErrorDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener queryListener;

	TimeOrderErrorDismissListener(QueryClickListener queryListener) {
		this.queryListener = queryListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
