/*
 * Confirm button of the load-error dialog. It closes the dialog and then finishes the activity
 * reached through DataErrorDialogTask5.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishActivityOnClickListener2 implements DialogInterface.OnClickListener {
	final DataErrorDialogTask5 parent;
	
	FinishActivityOnClickListener2(DataErrorDialogTask5 parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.task.activity.finish();
	}
}
