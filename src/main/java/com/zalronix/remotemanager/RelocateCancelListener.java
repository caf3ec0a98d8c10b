/*
 * Negative-button handler of the relocate prompt built by RelocateClickListener; it closes the
 * dialog and starts no location check.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class RelocateCancelListener implements DialogInterface.OnClickListener {
	RelocateCancelListener(final RelocateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final RelocateClickListener parent;
}
