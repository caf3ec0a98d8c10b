/*
 * The button handler for the missing-shipper prompt from SelectProductClickListener2. It only
 * closes the dialog, so no product screen is opened.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ShipperPromptDismissListener implements DialogInterface.OnClickListener {
	final SelectProductClickListener2 owner;

	ShipperPromptDismissListener(SelectProductClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
