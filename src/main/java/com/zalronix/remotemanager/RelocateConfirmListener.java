/*
 * Positive-button handler of the relocate prompt: closes the dialog, then runs the activity's
 * network and GPS check with the parent's item, view and text.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class RelocateConfirmListener implements DialogInterface.OnClickListener {
	RelocateConfirmListener(final RelocateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.activity.checkNetworkAndGps(parent.item, parent.textView, parent.text);
	}

	final RelocateClickListener parent;
}
