/*
 * OK button of the data-error dialog: closes the dialog, then finishes the visit activity that the
 * template loader belongs to, so the screen is left.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorDialogOkListener implements DialogInterface.OnClickListener {
	final DataErrorDialogRunnable3 owner;

	DataErrorDialogOkListener(DataErrorDialogRunnable3 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.owner.activity.finish();
	}
}
