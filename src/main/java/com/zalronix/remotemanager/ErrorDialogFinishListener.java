/*
 * Error-dialog button on the edit screen: dismisses the dialog and finishes the edit activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ErrorDialogFinishListener implements DialogInterface.OnClickListener {
	final CustomerEditUiUpdater parent;

	ErrorDialogFinishListener(CustomerEditUiUpdater parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.host.activity.finish();
	}
}
