/*
 * Negative-button handler for the marker confirmation dialog that only closes the dialog without
 * reporting any selection.
 */
package com.zalronix.remotemanager.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final MarkerClickListener owner;

	DismissClickListener(MarkerClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
