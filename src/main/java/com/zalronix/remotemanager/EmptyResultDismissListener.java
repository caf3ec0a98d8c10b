/*
 * Confirm-button handler for the no-data dialog shown by QueryResultTask. It only dismisses the
 * dialog and leaves the statistic screen open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class EmptyResultDismissListener implements DialogInterface.OnClickListener {
	final QueryResultTask task;
	
	EmptyResultDismissListener(QueryResultTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
