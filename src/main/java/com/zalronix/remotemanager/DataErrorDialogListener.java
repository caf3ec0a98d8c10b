/*
 * Handles the button of the data-error dialog by closing the dialog and then finishing the
 * activity whose inspection data failed to load.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorDialogListener implements DialogInterface.OnClickListener {

	final ShowDataErrorRunnable2 parent;

	DataErrorDialogListener(ShowDataErrorRunnable2 parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.owner.activity.finish();
	}
}
