/*
 * Confirm-button handler for the query-failure dialog from QueryResultTask. It only dismisses the
 * dialog and leaves the statistic screen open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ResultErrorDismissListener implements DialogInterface.OnClickListener {
	final QueryResultTask task;
	
	ResultErrorDismissListener(QueryResultTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
