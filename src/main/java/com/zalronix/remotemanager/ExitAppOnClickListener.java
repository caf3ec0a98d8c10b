/*
 * Button handler for the data-error dialog. It dismisses the dialog, then finishes the activity
 * that StoreFrontLoadTask was loading into, reached through the parent task.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExitAppOnClickListener implements DialogInterface.OnClickListener {
	final DataErrorDialogTask parent;
	
	ExitAppOnClickListener(DataErrorDialogTask parent) {
		this.parent = parent;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		parent.task.activity.finish();
	}
}
