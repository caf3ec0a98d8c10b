/*
 * Error-dialog button on the view screen: dismisses the dialog and finishes the view activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ViewLoadErrorFinishListener implements DialogInterface.OnClickListener {
	final CustomerViewUiUpdater parent;

	ViewLoadErrorFinishListener(CustomerViewUiUpdater parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.parent.activity.finish();
	}
}
