/*
 * Closes the data-error dialog when its confirm button is pressed, leaving the activity open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorDismissListener implements DialogInterface.OnClickListener {
	final DataErrorDialogTask3 host;

	DataErrorDismissListener(DataErrorDialogTask3 host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
